/*
 * Binds a list of BackupItem records to RecyclerView rows and handles taps on them. Each bound row
 * shows the item's name and time, plus a size label computed from the length of the backup file. A
 * tap stores the row's position in clickedPosition and opens a dialog. The dialog's send and
 * delete listeners both read that field and the shared backups list, so they act on the row tapped
 * last. Deleting removes the entry from backups.
 */
package revel.app.contactbackup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public final class BackupListAdapter extends RecyclerView.a implements View.OnClickListener{
	private final int spanCount = 4;
	/**
	 * Starts at -1 and becomes 0 once the first row view exists. That change switches every later
	 * row to the other animation.
	 */
	private int animatedPosition = -1;
	private BackupViewHolder holder;
	List<BackupItem> backups;
	Activity activity;
	int clickedPosition;
	Dialog dialog;

	public final class BackupViewHolder extends android.support.v7.widget.RecyclerView.w {
		public TextView nameView;
		public TextView timeView;
		public TextView sizeView;

		public BackupViewHolder(View v) {
			super(v);
			nameView = (TextView) v.findViewById(R.id.txt_backup_name_list);
			timeView = (TextView) v.findViewById(R.id.txt_backup_time_list);
			sizeView = (TextView) v.findViewById(R.id.txt_backup_size);
		}
	}

	public BackupListAdapter(Activity act, List<BackupItem> backups) {
		this.backups = backups;
		this.activity = act;
	}

	/**
	 * The row count is the current size of backups, so it drops by one after each delete.
	 */
	@Override
	public int a() {
		return backups.size();
	}

	@Override
	public RecyclerView.w a(ViewGroup parent) {
		final int pos = animatedPosition;		
			final View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.backup_list_row, parent, false);
			// The adapter itself handles every row's click, so onClick has to work out the
			// position from the clicked view.
			v.setOnClickListener(this);

			// only the first created row slides up from the bottom
			v.startAnimation(AnimationUtils.loadAnimation(activity, pos < 0 ? R.anim.up_from_bottom:R.anim.down_from_bottom));

		animatedPosition = 0;
		return new BackupViewHolder(v);
	}
	@Override
	public void a(RecyclerView.w viewHolder, int position) {

		holder = (BackupViewHolder) viewHolder;
		String file_details = "";
		// The stored path is parsed as a URI and its path part is opened. For a file that does not
		// exist, length() yields 0 and the label stays empty.
		File file = new File(Uri.parse(backups.get(position).path).getPath());
		long fileSize = file.length();

		double fileSizeInKB = fileSize / 1024.0;

		double fileSizeInMB = fileSize / (1024.0 * 1024);

		double fileSizeInGB = fileSize / (1024.0 * 1024 * 1024);

		double fileSizeInTB = fileSize / (1024.0 * 1024 * 1024 * 1024);

		DecimalFormat df = new DecimalFormat("0");

		// Picks the largest unit whose value is strictly above 1 and rounds it to a whole number.
		// Example: 3,000,000 bytes is 2.86 MB, shown as 3MB. Exactly 1,048,576 bytes is not above
		// 1 MB, so it shows 1024KB. A file of 1024 bytes or less shows nothing.
		if (fileSizeInTB > 1) {
			file_details = file_details + df.format(fileSizeInTB) + "TB";
		} else if (fileSizeInGB > 1) {
			file_details = file_details + (df.format(fileSizeInGB) + "GB");
		} else if (fileSizeInMB > 1) {
			file_details = file_details + (df.format(fileSizeInMB) + "MB");
		} else if (fileSizeInKB > 1) {
			file_details = file_details + (df.format(fileSizeInKB) + "KB");
		}

		final BackupItem item = backups.get(position);
		holder.nameView.setText(item.name);
		holder.timeView.setText(item.time);
		holder.sizeView.setText(String.valueOf(file_details));

	}

	@Override
	public void onClick(final View v) {

		// Kept on the adapter because the dialog listeners run later and read this field, not the
		// view.
		clickedPosition = BackUpList_Activity.recyclerView.e(v);
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.share_delete);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		LinearLayout delete =(LinearLayout)dialog.findViewById(R.id.ll_delete);
		LinearLayout Send =(LinearLayout)dialog.findViewById(R.id.ll_send);

		Send.setOnClickListener(new SendMailClickListener());
		delete.setOnClickListener(new DeleteClickListener());
	}

	final class SendMailClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dialog.dismiss();

			File file = new File(backups.get(clickedPosition).path);

			// Each share copies the chosen backup to this one fixed path under external storage
			// and attaches the copy, not the original.
			File copy = new File(Environment.getExternalStorageDirectory().toString()

					+ "/SmartContacts" + "/SCBackup.vcf");

			try {
				MainActivity.copyFile(file, copy);
			} catch (Exception e) {
				Toast.makeText(activity, R.string.str_copy_failed, Toast.LENGTH_SHORT).show();
				// Stops here so that no email is prepared when the copy threw.
				return;
			}

			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			emailIntent.setType("text/x-vcard");
			// The recipient is MainActivity.accountEmail, or empty when that is null.
			emailIntent.setData(Uri.parse("mailto:" + (MainActivity.accountEmail == null ? "" : MainActivity.accountEmail)));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.str_Contacts_Backup));
			emailIntent.putExtra(Intent.EXTRA_TEXT,
					activity.getString(R.string.sendMail_body) + " " +
							activity.getString(R.string.str_body2));
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + copy.getAbsolutePath()));
			activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
		}
	}

	final class DeleteClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// If any step throws, the error is logged and the dialog stays open, because dismiss()
			// is then skipped.
			try {
				new File(backups.get(clickedPosition).path).delete();
				// Removing the entry before notifying means observers see the shortened list. An
				// out-of-range clickedPosition throws here and is caught below.
				backups.remove(clickedPosition);
				// tell the adapter's observers that the data changed
				a.a();
				dialog.dismiss();
			} catch (Exception e) {
				Log.e("Delete", "" + e.toString());
			}
		}
	}
}
