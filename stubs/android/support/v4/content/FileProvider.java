// Stand-in for the Android support library's FileProvider: content://<authority>/<root name>/<path> URIs
// for files below the roots that the provider's android.support.FILE_PROVIDER_PATHS xml names (the app's
// xml uses external-path and external-files-path), and the files behind them opened for the apps they are granted to.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {

	/**
	 * Matches absolute paths and takes the first root in the xml that contains the file, where the
	 * library compares canonical paths and picks the longest matching root.
	 */
	public static Uri getUriForFile(Context context, String authority, File file) {
		String path = file.getAbsolutePath();
		for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
			String base = root.getValue().getAbsolutePath();
			if (path.startsWith(base + "/")) {
				return new Uri.Builder().scheme("content").authority(authority).appendPath(root.getKey())
						.appendEncodedPath(Uri.encode(path.substring(base.length() + 1), "/")).build();
			}
		}
		throw new IllegalArgumentException("Failed to find configured root that contains " + path);
	}

	private static Map<String, File> roots(Context context, String authority) {
		Map<String, File> roots = new LinkedHashMap<>();
		PackageManager pm = context.getPackageManager();
		ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
		if (info == null) {
			throw new IllegalArgumentException("No provider for " + authority);
		}
		try (XmlResourceParser xml = info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS")) {
			for (int type; (type = xml.next()) != XmlPullParser.END_DOCUMENT; ) {
				// Only these two tags give a root here, while the library also reads root-path,
				// files-path, cache-path and its other external tags.
				File base = type != XmlPullParser.START_TAG ? null : "external-path".equals(xml.getName())
						? Environment.getExternalStorageDirectory()
						: "external-files-path".equals(xml.getName()) ? context.getExternalFilesDir(null) : null;
				if (base != null) {
					String path = xml.getAttributeValue(null, "path");
					roots.put(xml.getAttributeValue(null, "name"), new File(base, path == null ? "" : path));
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Failed to read the paths of " + authority, e);
		}
		return roots;
	}

	private File fileOf(Uri uri) throws FileNotFoundException {
		File root = roots(getContext(), uri.getAuthority()).get(uri.getPathSegments().get(0));
		if (root == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return new File(root, uri.getPath().substring(uri.getPathSegments().get(0).length() + 2));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		try {
			File file = fileOf(uri);
			MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
			cursor.addRow(new Object[]{file.getName(), file.length()});
			return cursor;
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		// Always this type here, where the library derives it from the file's extension.
		return "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try {
			return fileOf(uri).delete() ? 1 : 0;
		} catch (FileNotFoundException e) {
			return 0;
		}
	}
}
