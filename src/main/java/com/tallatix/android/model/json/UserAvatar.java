/*
 * One object serves both directions: a caller sets image before sending, and reads only getData
 * from the reply, which reuses the profile's Data type.
 */
package com.tallatix.android.model.json;

/**
 * 上传头像的请求与响应：image 为缩小后的 JPEG（Base64），响应 data 带新的头像地址
 */
public class UserAvatar extends BaseBeen {

    private String image;
    private UserProfile.Data data;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public UserProfile.Data getData() {
        return data;
    }
}
