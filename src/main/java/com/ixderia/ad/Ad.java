/*
 * A plain data holder for one ad entry, with a getter and a setter for each field and no logic
 * between them.
 */
package com.ixderia.ad;

/**
 * One entry of the ad XML. The first entry of a parsed list holds only the version.
 */
public class Ad {
	/**
	 * Each field starts at 0 or the empty string, so a field that is never set reads back as that
	 * value rather than null.
	 */
	private int id = 0;
	private String gameId = "";
	private String imageUrl = "";
	private String downloadUrl = "";
	/**
	 * The ad's weight in the popup draw; AdTest sets every rate to 0 and then no new popup is
	 * shown.
	 */
	private int rate = 0;
	private String version = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
