/*
 * Supplies fixed backend settings. get_link_api lets the JVM system property taxim.api override
 * the default API base address, whose trailing slash callers rely on when they append paths.
 */
package com.syretro.taxim.client.Utils;

public class Properties {
    public String get_firebase_database_param() {
        return "https://db-param.taxi-app.example/";
    }

    public String get_firebase_database_prod() {
        return "https://db-prod.taxi-app.example/";
    }

   public String get_link_api() {
       return System.getProperty("taxim.api", "https://ws.taxi-app.example/v4/");

    }
   public String get_token_api() {
		return "YOUR_API_TOKEN";

	}
}
