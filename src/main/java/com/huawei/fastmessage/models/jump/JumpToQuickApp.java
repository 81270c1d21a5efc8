/*
 * Gson-mapped, serializable description of a quick app jump target: its URL, app name, package and
 * the minimum app and platform versions. Lombok generates the getters, a no-argument constructor,
 * equality, toString and one setter per field.
 */
package com.huawei.fastmessage.models.jump;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Keep
@EqualsAndHashCode
@ToString
@Getter
@NoArgsConstructor
public class JumpToQuickApp implements Serializable {

    /**
     * url
     */
    @SerializedName("url")
    @Setter
    private String url;

    /**
     * appName
     */
    @SerializedName("appName")
    @Setter
    private String appName;

    /**
     * appPackage
     */
    @SerializedName("appPackage")
    @Setter
    private String appPackage;

    /**
     * version
     */
    @SerializedName("minVersion")
    @Setter
    private String minVersion;

    /**
     * version
     */
    @SerializedName("minPlatformVersion")
    @Setter
    private String minPlatformVersion;

    /**
     * Only the URL is set here; every other field stays null until its setter is called.
     */
    public JumpToQuickApp(String url) {
        this.url = url;
    }
}
