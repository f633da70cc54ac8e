/*
 * Plain holder for one backup's display name, time text and file path.
 */
package revel.app.contactbackup;

public final class BackupItem {
	String name;
	String time;
	String path;
}
