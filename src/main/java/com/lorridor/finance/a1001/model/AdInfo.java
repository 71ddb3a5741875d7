/*
 * Plain holder for one advert entry, filled by AdParser and stored field by field by AdFetchTask.
 */
package com.lorridor.finance.a1001.model;

public class AdInfo {

    /**
     * jsonKey has no accessor and appears only in toString.
     */
    private String jsonKey;
    /**
     * Also the suffix of every preference key that AdFetchTask writes for this advert.
     */
    private String key;
    private String title;
    private String url;
    private String type;
    private String imageUrl;
    private String identify;
    /**
     * Image version; LogoA and StartAdvertA build the image file name as key + "v" + this value +
     * ".png".
     */
    private String startAdV;
	/**
	 * Display time as text; StartAdvertA later parses the stored value with Integer.parseInt.
	 */
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getStartAdV() {
        return startAdV;
    }

    public void setStartAdV(String startAdV) {
        this.startAdV = startAdV;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists every field except time.
        return "HT_AD2{" +
                "jsonkey='" + jsonKey + '\'' +
                ", key='" + key + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", image_url='" + imageUrl + '\'' +
                ", identify='" + identify + '\'' +
                ", start_ad_v='" + startAdV + '\'' +
                '}';
    }
}
