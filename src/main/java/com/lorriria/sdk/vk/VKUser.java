package com.lorriria.sdk.vk;

import com.google.gson.annotations.SerializedName;

/**
 * One user from the VK users.get reply, as VKUserRequest asks for it.
 */
public class VKUser {
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("photo_200")
    public String photo;
}
