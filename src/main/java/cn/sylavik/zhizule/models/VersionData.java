/*
 * Plain holder for version details: a version string, a release time, an integer upgrade strategy
 * and a download URL. The fields are public and also have getter and setter pairs, so both routes
 * read and write the same values.
 */
package cn.sylavik.zhizule.models;

public class VersionData {
	 public String version;
	 public String release_time;
	 public int upgrade_strategy;
	 public String download_url;
	public int getUpgrade_strategy() {
		return upgrade_strategy;
	}
	public void setUpgrade_strategy(int upgrade_strategy) {
		this.upgrade_strategy = upgrade_strategy;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getRelease_time() {
		return release_time;
	}
	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	 
}
