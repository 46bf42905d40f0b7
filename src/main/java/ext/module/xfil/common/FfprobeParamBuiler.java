/*
 * Collects ffprobe arguments in call order. Each method appends its flag, and its value where it
 * has one, then returns the builder for chaining, and build copies the list. For example,
 * hide_banner().loglevel_error().show_format() gives -hide_banner, -loglevel, error, -show_format.
 */
package ext.module.xfil.common;

import java.util.ArrayList;
import java.util.List;

/**
 * ffprobeの引数ビルダー
 */
public class FfprobeParamBuiler {
	private final List<String> argList = new ArrayList<String>();

	public FfprobeParamBuiler version() {
		argList.add("-version");
		return this;
	}

	public FfprobeParamBuiler hide_banner() {
		argList.add("-hide_banner");
		return this;
	}

	public FfprobeParamBuiler loglevel_error() {
		argList.add("-loglevel");
		argList.add("error");
		return this;
	}

	public FfprobeParamBuiler show_streams() {
		argList.add("-show_streams");
		return this;
	}

	public FfprobeParamBuiler show_format() {
		argList.add("-show_format");
		return this;
	}

	public FfprobeParamBuiler print_format(FfprobeUtil.PrintFormat printFormat) {
		argList.add("-print_format");
		// The enum constant's name is passed as the format value, so it must be spelled as ffprobe
		// expects.
		argList.add(printFormat.name());
		return this;
	}

	/**
	 * Returns a new mutable list, so the caller can append the input file.
	 */
	public List<String> build() {
		return new ArrayList<String>(argList);
	}
}
