/*
 * Exercises the xfil DAOs on a session from XfilTestFixture.work, storing web pages, nouns, crawls
 * and file entities with putEntity and reading them back through their list and lookup methods.
 * The fixture's data directory serves the whole test run, so names and hosts carry a dao10 prefix
 * and most assertions filter on it. The limit and empty-host checks only bound the size.
 */
package ext.module.xfil.dao;

import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.lib.datasource.DtsSession;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilNoun;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilWebPage;
import ext.module.xfil.server.XfilServerUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

class XfilDAOTest {

	@Test
	void webPagesByHostAndFolderAndNounsByHost() throws Exception {
		try (DtsSession session = work()) {
			XfilWebPageDAO webPageDAO = XfilWebPageDAO.getInstance();
			webPageDAO.putEntity(session, webPage("dao10.test", "/b/"));
			webPageDAO.putEntity(session, webPage("dao10.test", "/a/"));
			webPageDAO.putEntity(session, webPage("other10.test", "/a/"));
			assertEquals("/b/", webPageDAO.<XfilWebPage>getByUrl(session, "dao10.test", "/b/").directory);
			// Host mode keeps only the dao10.test pages and sorts them by folder, /a/ before /b/,
			// although /b/ was stored first.
			assertEquals(List.of("/a/", "/b/"), webPageDAO.<XfilWebPage>getList(session, XfilWebPageDAO.Mode.host, "dao10.test", null).stream().map(p -> p.directory).toList());
			assertNull(webPageDAO.getByUrl(session, "dao10.test", "/c/"));

			XfilNounDAO nounDAO = XfilNounDAO.getInstance();
			nounDAO.putEntity(session, noun("dao10.test", "東雲"));
			nounDAO.putEntity(session, noun("other10.test", "北浜"));
			nounDAO.putEntity(session, noun("dao10.test", "西園"));
			// Nouns of dao10.test come in the order they were stored, with the other host's noun
			// left out. An empty host filters nothing, so at least the three nouns stored here
			// come back.
			assertEquals(List.of("東雲", "西園"), nounDAO.<XfilNoun>getList(session, XfilNounDAO.Mode.id, "dao10.test").stream().map(n -> n.name).toList());
			assertTrue(nounDAO.getList(session, XfilNounDAO.Mode.id, "").size() >= 3);
		}
	}

	@Test
	void crawlsByNameAndEntitiesByNameFolderAndLimit() throws Exception {
		try (DtsSession session = work()) {
			XfilCrawlDAO crawlDAO = XfilCrawlDAO.getInstance();
			for (String name : List.of("dao10-beta", "dao10-alpha")) {
				XfilCrawl crawl = new XfilCrawl();
				crawl.name = name;
				crawlDAO.putEntity(session, crawl);
			}
			assertEquals("dao10-alpha", crawlDAO.<XfilCrawl>getByName(session, "dao10-alpha").name);
			assertNull(crawlDAO.getByName(session, "dao10"));
			// With true the name matches as a part, giving both crawls sorted by name; with false
			// it must match whole, and no crawl is named just dao10.
			assertEquals(List.of("dao10-alpha", "dao10-beta"), crawlDAO.<XfilCrawl>getListByName(session, "dao10", true).stream().map(c -> c.name).toList());
			assertTrue(crawlDAO.getListByName(session, "dao10", false).isEmpty());

			XfilUriEntityDAO entityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
			entityDAO.putEntity(session, uriEntity("/dao10/one", "clip.mp4"));
			entityDAO.putEntity(session, uriEntity("/dao10/two", "clip.mp4"));
			entityDAO.putEntity(session, uriEntity("/dao10/two", "song.mp3"));
			assertEquals("/dao10/two", entityDAO.<XfilUriEntity>getByName(session, "/dao10/two", "clip.mp4").directory);
			assertEquals(2, entityDAO.getListByName(session, "clip.mp4", false).size());
			assertEquals(List.of("clip.mp4", "song.mp3"), entityDAO.<XfilUriEntity>getListByDirectory(session, "/dao10/two", false).stream().map(e -> e.name).toList());
			// The exact folder /dao10/two holds two files, sorted by name; the partial dao10/
			// matches both folders, so all three entities.
			assertEquals(3, entityDAO.getListByDirectory(session, "dao10/", true).size());
			assertEquals(1, entityDAO.getListByPath(session, -1L, "/dao10/one", "clip", true).size());
			// Three entities were just stored, so a limit of 2 gives exactly 2.
			assertEquals(2, entityDAO.getListByLimit(session, 2).size());
		}
	}

	private static XfilWebPage webPage(String host, String directory) {
		XfilWebPage webPage = new XfilWebPage();
		webPage.host = host;
		webPage.directory = directory;
		return webPage;
	}

	private static XfilNoun noun(String host, String name) {
		XfilNoun noun = new XfilNoun();
		noun.host = host;
		noun.name = name;
		return noun;
	}

	private static XfilUriEntity uriEntity(String directory, String name) {
		XfilUriEntity entity = new XfilUriEntity();
		entity.directory = directory;
		entity.name = name;
		return entity;
	}
}
