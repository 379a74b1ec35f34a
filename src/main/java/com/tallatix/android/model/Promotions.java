/*
 * Promotion attached to a bookshelf update check: an id, a message and a link. All three are
 * nullable strings set independently. Nothing here checks the link format or requires a non-empty
 * message.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 书架更新检查附带的促销活动
 */
public class Promotions implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String message;
    private String promotionsLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPromotionsLink() {
        return promotionsLink;
    }

    public void setPromotionsLink(String promotionsLink) {
        this.promotionsLink = promotionsLink;
    }
}
