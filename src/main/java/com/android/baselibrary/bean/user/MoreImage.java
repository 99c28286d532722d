/*
 * Upload result holding the list of stored image paths; the getter returns it without copying.
 */
package com.android.baselibrary.bean.user;

import java.util.List;

/*
* 多图上传结果
* */
public class MoreImage {

    //上传后的图片路径，与上传顺序一致
    private List<String> src;

    public List<String> getSrc() {
        return src;
    }

    public void setSrc(List<String> src) {
        this.src = src;
    }
}
