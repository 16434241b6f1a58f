// Stand-in for the drawing framework's CH.ifa.draw.util.StandardStorageFormat, which is in no registry: a file
// format named by its file extension and described to the user.
package CH.ifa.draw.util;

public class StandardStorageFormat {
	String fileExtension;
	private String fileDescription;

	public StandardStorageFormat(String fileExtension, String fileDescription) {
		this.fileExtension = fileExtension;
		this.fileDescription = fileDescription;
	}

	public String getFileDescription() {
		return fileDescription;
	}
}
