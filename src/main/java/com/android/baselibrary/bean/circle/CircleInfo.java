/*
 * Serializable value object for one circle with plain getters and setters and no logic; every
 * field starts null or 0 until set.
 */
package com.android.baselibrary.bean.circle;

import java.io.Serializable;

/*
* 圈子信息(通过 intent 的 "bean" 传递)
* */
public class CircleInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible field
     * changes; changing it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    //圈子id
    private String circle_id;
    //圈子名称
    private String name;
    //圈子简介
    private String desc;
    //圈子图片(相对路径)
    private String img;
    //加入人数
    private int join_num;
    //当前用户是否已加入 0 否 1 是
    private Integer is_join;

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    /**
     * Boxed, so it is null when never set; unboxing it to int before a null check throws
     * NullPointerException.
     */
    public Integer getIs_join() {
        return is_join;
    }

    public void setIs_join(Integer is_join) {
        this.is_join = is_join;
    }
}
