/*
 * Token payload of the app server's token endpoint, read through its getter.
 */
package common.network.http.client;

public class TokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
