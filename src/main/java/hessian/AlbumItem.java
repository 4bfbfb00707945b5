package hessian;

/**
 * 列表里的一个专辑条目，字段与 _A 相同
 */
public class AlbumItem extends _A {
}
