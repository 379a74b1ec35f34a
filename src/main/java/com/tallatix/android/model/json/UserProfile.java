/*
 * Holds a fetched profile as a nested Data object that is Serializable and Cloneable, so it can be
 * passed between screens and copied before editing. Data has setters for every field except
 * userImage, which only the reply fills. Editing a clone leaves the original untouched, because
 * clone copies the five String references and Strings cannot change.
 */
package com.tallatix.android.model.json;

import java.io.Serializable;

/**
 * 用户资料的响应
 */
public class UserProfile extends BaseBeen {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * 用户资料；gender 为 M 或 F
     */
    public static class Data implements Serializable, Cloneable {

        /**
         * A fixed serial version keeps a serialized Data readable as long as its fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;

        private String userImage;
        private String nickName;
        private String email;
        private String birthday;
        private String gender;

        /** 编辑用的副本 */
        @Override
        public Data clone() {
            try {
                // Object.clone makes a shallow field-by-field copy, which is enough here because
                // every field is an immutable String.
                return (Data) super.clone();
            } catch (CloneNotSupportedException e) {
                // This cannot happen, since Data implements Cloneable; wrapping it in
                // AssertionError spares callers a checked exception.
                throw new AssertionError(e);
            }
        }

        public String getUserImage() {
            return userImage;
        }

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
}
