// Stand-in for the Umeng push SDK's message entity, which no registry serves: holds the custom payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
