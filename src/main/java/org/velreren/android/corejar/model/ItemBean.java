/*
 * Abstract base for list items. It holds a position, a title flag, a load-more flag and a block
 * id, each with get and set accessors. itemPosition starts at 2, both flags start false and
 * ItemBlockId starts at 0.
 */
package org.velreren.android.corejar.model;

public abstract class ItemBean {

    /**
     * 资源在当前界面中是第几个,
     */
    protected int itemPosition = 2;

    /**
     * 判断当前是否需要标题
     */
    protected boolean needTitle = false;

    /**
     * 底部是否需要加载更多数据
     */
    protected boolean needMore = false;
    
    /**
     * 对应的栏目ID
     */
    protected int ItemBlockId;

    /**
     * getItemPosition and getItemPostion read the same field, and both setters write it, so either
     * spelling gives the same result.
     */
    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public boolean isNeedTitle() {
        return needTitle;
    }

    public void setNeedTitle(boolean needTitle) {
        this.needTitle = needTitle;
    }

    public boolean isNeedMore() {
        return needMore;
    }

    public void setNeedMore(boolean needMore) {
        this.needMore = needMore;
    }
    public void setItemPostion(int itemPostion){
        this.itemPosition=itemPostion;
    }
    public int getItemPostion(){
        return this.itemPosition;
    }
    
    public void setItemBlockId(int ItemBlockId){
        this.ItemBlockId=ItemBlockId;
    }
    public int getItemBlockId(){
        return this.ItemBlockId;
    }
}
