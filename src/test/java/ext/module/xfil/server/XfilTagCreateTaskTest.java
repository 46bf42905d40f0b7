/*
 * Covers two jobs on the server side. First, capture is run for unsaved entities made from chosen
 * paths, one of which does not exist, and thumbnails must appear only for the real video in the
 * directory used for id -1. Second, a noun is placed by reflection into the tag task's name finder
 * dictionary, and the task runs against a work session. The stored entity must then get the noun
 * key as a comma-wrapped tag, and the tag-list and file-list RMOs must include the tag and the
 * entity.
 */
package ext.module.xfil.server;

import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.lib.nlp.NlpNoun;
import ext.module.xfil.common.XfilCaptureParam;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.rmo.XfilTempRMO;
import ext.module.xfil.stub.XfilUriEntityStub;
import ext.module.xfil.stub.XfilVideoCaptureStub;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class XfilTagCreateTaskTest {

	@Test
	void chosenFilesGetThumbnailsAndTheIndexGetsTags() throws Exception {
		// As Y_XfilThumbnailCreatePane.capture: unsaved entities for the typed paths, a missing one included.
		File dir = dir("capture8");
		File video = video(dir, "chosen.mp4", 6);
		List<XfilUriEntity> uriEntityList = XfilUtil.createUriEntityList(List.of(video, new File(dir, "typo.mp4")));
		XfilCaptureParam captureParam = XfilCaptureUtil.convert(captureCondition(96, 54));
		// The output name pattern makes each file start with the video's base name, so counting
		// files by the prefix chosen_ counts this video's thumbnails.
		captureParam.outputFileName = "%fileNameBase%_%time";
		XfilVideoCaptureStub.getInstance().capture(captureParam, uriEntityList);
		awaitTasks();
		// Unsaved entities have no id of their own, and their thumbnails are looked for in the
		// directory for id -1.
		File thumbnailDir = XfilUtil.getTthumbnailsDir(-1L);
		assertTrue(new File(thumbnailDir, "chosen_2000_96x54.jpg").isFile());
		assertEquals(3, thumbnailDir.list((d, name) -> name.startsWith("chosen_")).length);
		// The path that does not exist yields no files at all.
		assertEquals(0, thumbnailDir.list((d, name) -> name.startsWith("typo_")).length);

		XfilUriEntity entity = new XfilUriEntity();
		entity.directory = "/tag8";
		entity.name = "東雲太郎の旅行.mp4";
		entity = XfilUriEntityStub.getInstance().putUriEntity(entity);
		XfilTagCreateTask tagCreateTask = new XfilTagCreateTask();
		NlpNoun noun = new NlpNoun();
		noun.key = "東雲太郎";
		noun.name = "東雲 太郎";
		noun.reading = "シノノメ タロウ";
		noun.score = 2;
		// nameFinder1 and its nounMap are private, so they are reached through the field helper
		// below.
		Object nameFinder1 = field(tagCreateTask.nameFinder, "nameFinder1");
		((Map<String, NlpNoun>) field(nameFinder1, "nounMap")).put(noun.key, noun);
		// The task's session and DAO are set by hand because call uses them directly.
		tagCreateTask.dtsSessionWk = work();
		tagCreateTask.uriEntitydao = XfilServerUtil.getInstance().getUriEntityDAO();
		tagCreateTask.call();

		assertEquals(",東雲太郎,", XfilUriEntityStub.getInstance().getUriEntity(entity.id).text01);
		assertTrue(((List<String>) invoke(XfilTempRMO.class, XfilTempRMO.Method.tagList).getData()).contains("東雲太郎"));
		long id = entity.id;
		assertTrue(((List<XfilUriEntity>) invoke(XfilTempRMO.class, XfilTempRMO.Method.fileList).getData()).stream().anyMatch(e -> e.id == id));
	}

	/**
	 * Walks up the superclass chain until some class declares the field; a name missing from the
	 * whole chain ends in a NullPointerException once the walk passes Object.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException ex) {
				type = type.getSuperclass();
			}
		}
	}
}
