/*
 * Plain holder for a category's id and name plus a selection flag.
 */
package com.android.baselibrary.bean.circle;

/*
* 圈子分类
* */
public class CircleType {

    //分类id
    private String id;
    //分类名称
    private String name;
    //是否为当前选中的分类(仅客户端使用)
    private boolean ischeck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    /**
     * 同 isIscheck()，供 Kotlin 以属性 ischeck 访问
     */
    public boolean getIscheck() {
        // Both getters read the same field, so setIscheck is the single writer that either name
        // reflects.
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
