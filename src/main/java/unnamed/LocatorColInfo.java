/*
 * Adds fixed protocol, source, license and interval settings to CollectorConfig and prints them
 * with the inherited type and size for logging.
 */
package unnamed;

/**
 * Aps定位采集参数
 */
public class LocatorColInfo extends CollectorConfig {
	public String protocolVersion = "5.5";

	public String apsSource = "LocGather";

	public String license = "YOUR_APS_LICENSE";

	// 定位间隔时间
	public int intervalTime = 20000;


	/**
	 * Output keys differ from field names (protocalVer, apsSrc), and the int interval is quoted,
	 * e.g. intervalTime='20000'.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ApsLocatorColInfo{");
		sb.append("type=").append(type);
		sb.append(", size=").append(size);
		sb.append(", protocalVer='").append(protocolVersion).append('\'');
		sb.append(", apsSrc='").append(apsSource).append('\'');
		sb.append(", license='").append(license).append('\'');
		sb.append(", intervalTime='").append(intervalTime).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
