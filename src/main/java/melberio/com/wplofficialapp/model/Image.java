/*
 * Serializable holder for an image's full-size address and thumbnail address. The getUrl/setUrl
 * pair reads and writes the field named scalar.
 */
package melberio.com.wplofficialapp.model;

import java.io.Serializable;

public class Image implements Serializable {

    String scalar;
    String thumb;

    public String getUrl() {
        return scalar;
    }

    public void setUrl(String url) {
        this.scalar = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
