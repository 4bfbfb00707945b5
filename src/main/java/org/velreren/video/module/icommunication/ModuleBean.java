/*
 * Base type for data passed between modules, carrying one action code.
 */
package org.velreren.video.module.icommunication;

/**
 * 模块间通信数据的基类
 */
public class ModuleBean {

    /**
     * 动作；高位为模块标识
     */
    public int mAction;

    public ModuleBean() {
    }
}
