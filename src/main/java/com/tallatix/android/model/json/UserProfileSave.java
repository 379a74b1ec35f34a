/*
 * Mirrors the editable fields of UserProfile.Data and leaves out userImage, which UserAvatar
 * carries. Every field has both a getter and a setter, so the same object can be filled for the
 * request and read back from the reply.
 */
package com.tallatix.android.model.json;

/**
 * 保存用户资料的请求与响应
 */
public class UserProfileSave extends BaseBeen {

    private String nickName;
    private String email;
    private String birthday;
    private String gender;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
