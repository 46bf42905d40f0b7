package ext.module.xfil.common;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcCsvUtil;
import ext.module.xfil.model.MovieInfo;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilUriEntityWrap;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * ファイルユーティリティ
 */
public final class XfilUtil {

	/**
	 * Fields a scan sets and diff compares. lastAccessDatetime is left out: reading a file (ffprobe,
	 * ffmpeg) moves it, so every crawl would rewrite every video.
	 */
	private static final String[] DIFF_FIELDS = { "schemeId", "drive", "directory", "name", "extention", "size",
			"creationDatetime", "lastModifiedDatetime", "executable", "readable", "writable", "hidden",
			"symbolicLink", "entityType", "childCount", "owner", "posixPermission" };

	private XfilUtil() {
	}

	public static File toFile(XfilUriEntity uriEntity) throws Exception {
		return new File(new File(uriEntity.directory), uriEntity.name);
	}

	public static URI toUri(XfilUriEntity uriEntity) throws Exception {
		return toFile(uriEntity).toURI();
	}

	/**
	 * A new, unsaved entity with the path's file attributes; it must exist.
	 */
	public static XfilUriEntity toUriEntity(Path path) throws Exception {
		Path absPath = path.toAbsolutePath();
		BasicFileAttributes attrs = Files.readAttributes(absPath, BasicFileAttributes.class);
		XfilUriEntity uriEntity = new XfilUriEntity();
		uriEntity.schemeId = XfilConstants.Scheme.file.id;
		String root = String.valueOf(absPath.getRoot());
		// Only Windows roots name a drive ("C:\").
		uriEntity.drive = root.contains(":") ? root : null;
		uriEntity.directory = String.valueOf(absPath.getParent());
		uriEntity.name = String.valueOf(absPath.getFileName());
		uriEntity.entityType = attrs.isDirectory() ? XfilConstants.FileType.directory.id : XfilConstants.FileType.file.id;
		uriEntity.extention = attrs.isDirectory() ? null : toExtention(uriEntity.name);
		uriEntity.size = attrs.size();
		uriEntity.creationDatetime = toCalendar(attrs.creationTime());
		uriEntity.lastModifiedDatetime = toCalendar(attrs.lastModifiedTime());
		uriEntity.lastAccessDatetime = toCalendar(attrs.lastAccessTime());
		uriEntity.hidden = Files.isHidden(absPath);
		uriEntity.symbolicLink = Files.isSymbolicLink(absPath);
		uriEntity.executable = Files.isExecutable(absPath);
		uriEntity.readable = Files.isReadable(absPath);
		uriEntity.writable = Files.isWritable(absPath);
		uriEntity.owner = Files.getOwner(absPath).getName();
		PosixFileAttributeView posixView = Files.getFileAttributeView(absPath, PosixFileAttributeView.class);
		if (posixView != null) {
			uriEntity.posixPermission = PosixFilePermissions.toString(posixView.readAttributes().permissions());
		}
		return uriEntity;
	}

	/**
	 * 拡張子で許可するか判定 ※大文字小文字を区別しない
	 */
	public static boolean isAllowedFileExtention(List<String> allowedList, String extention) {
		if (allowedList == null || extention == null) {
			return false;
		}
		for (String allowed : allowedList) {
			if (allowed.equalsIgnoreCase(extention)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Names of the file attributes that differ between the stored and the scanned entity (a
	 * mutable list).
	 */
	public static List<String> diff(XfilUriEntity stored, XfilUriEntity scanned) throws Exception {
		List<String> diffList = new ArrayList<String>();
		for (String fieldName : DIFF_FIELDS) {
			Field field = XfilUriEntity.class.getField(fieldName);
			Object value1 = field.get(stored);
			Object value2 = field.get(scanned);
			boolean same = (value1 instanceof Calendar || value2 instanceof Calendar)
					? BcTimeUtil.compare((Calendar) value1, (Calendar) value2) == BcCompareUtil.Comparison.equals.value
					: Objects.equals(value1, value2);
			if (!same) {
				diffList.add(fieldName);
			}
		}
		return diffList;
	}

	/**
	 * Sets width, height, duration and the ffprobe output of a movie file. Other entries are not
	 * probed and keep width -1, which keeps them out of the thumbnail queue.
	 */
	public static void setMovieInfo(XfilUriEntity uriEntity, File file) throws Exception {
		if (!file.isFile() || !isAllowedFileExtention(XfilConstants.getMovieExtentionList(), uriEntity.extention)) {
			return;
		}
		MovieInfo movieInfo = FfprobeUtil.getMovieInfo(file);
		if (movieInfo == null) {
			return;
		}
		uriEntity.width = movieInfo.width;
		uriEntity.height = movieInfo.height;
		uriEntity.durationMillis = (long) (movieInfo.durationSec * 1000);
		uriEntity.mediaInfo = movieInfo.note;
	}

	/**
	 * Deletes the files named in thumbnailFiles, then the directory if it is left empty.
	 * thumbnailFiles itself is not changed.
	 */
	public static void deleteTthumbnails(XfilUriEntity uriEntity) throws Exception {
		if (BcStringUtil.isEmpty(uriEntity.thumbnailFiles)) {
			return;
		}
		File dir = getTthumbnailsDir(uriEntity.id);
		for (String fileName : BcCsvUtil.parseCsvRow(uriEntity.thumbnailFiles, true)) {
			BcFileUtil.deleteIfExists(new File(dir, fileName));
		}
		dir.delete();
	}

	/**
	 * ${DATA_DIR}thumbnails/<entity id>
	 */
	public static File getTthumbnailsDir(long entityId) throws Exception {
		return new File(AfbApplication.getInstance().toReal("${DATA_DIR}thumbnails"), String.valueOf(entityId));
	}

	/**
	 * e.g. clip_10000_256x144.jpg. The input's base name keeps apart the files of unsaved entities,
	 * which share the directory of id -1.
	 */
	public static String createFileName(long startTimeMillis, int width, int height, long entityId, String extention, String inputFileName) throws Exception {
		int dot = inputFileName.lastIndexOf('.');
		String baseName = dot > 0 ? inputFileName.substring(0, dot) : inputFileName;
		return baseName + "_" + startTimeMillis + "_" + width + "x" + height + "." + extention;
	}

	/**
	 * Unsaved entities for the files; a file that does not exist gets only its directory, name and
	 * extension, so the capture marks it missing.
	 */
	public static List<XfilUriEntity> createUriEntityList(List<File> fileList) throws Exception {
		List<XfilUriEntity> uriEntityList = new ArrayList<XfilUriEntity>();
		for (File file : fileList) {
			XfilUriEntity uriEntity;
			if (file.exists()) {
				uriEntity = toUriEntity(file.toPath());
			} else {
				uriEntity = new XfilUriEntity();
				uriEntity.directory = file.getAbsoluteFile().getParent();
				uriEntity.name = file.getName();
				uriEntity.extention = toExtention(file.getName());
			}
			uriEntityList.add(uriEntity);
		}
		return uriEntityList;
	}

	/**
	 * One wrap per entry of the directory, sorted by path; empty for a file or an unreadable
	 * directory.
	 */
	public static List<XfilUriEntityWrap> createUriEntityWrapList(URI uri) throws Exception {
		List<XfilUriEntityWrap> uriEntityWrapList = new ArrayList<XfilUriEntityWrap>();
		File[] files = new File(uri).listFiles();
		if (files == null) {
			return uriEntityWrapList;
		}
		Arrays.sort(files);
		for (File file : files) {
			XfilUriEntityWrap uriEntityWrap = new XfilUriEntityWrap();
			uriEntityWrap.uri = file.toURI();
			uriEntityWrap.uriStr = uriEntityWrap.uri.toString();
			uriEntityWrapList.add(uriEntityWrap);
		}
		return uriEntityWrapList;
	}

	private static String toExtention(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(dot + 1) : null;
	}

	private static Calendar toCalendar(FileTime fileTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(fileTime.toMillis());
		return calendar;
	}
}
