/*
 * Gson request body carrying a single user id under the key uid.
 */
package app.card.bridge.data.dto;

import com.google.gson.annotations.SerializedName;

public class UserIdRequest {
    @SerializedName("uid")
    public String uid;
}
