/*
 * Runs each wbs1 DAO against rows inserted into a session opened on the wbs1 table script, and
 * checks the lists, lookups by id and joins it returns. Every test opens its own session in
 * try-with-resources, inserts rows with exec and compares the returned ids in order through ids,
 * so a change of sort order or filter in a DAO fails here.
 */
package ext.module.wbs1.dao;

import static ext.module.wbs1.dao.ShopTestDb.exec;
import static ext.module.wbs1.dao.ShopTestDb.ids;
import static org.junit.jupiter.api.Assertions.*;

import ext.lib.datasource.DtsSession;
import ext.module.wbs1.model.*;
import org.junit.jupiter.api.Test;

import java.util.List;

class Wbs1DAOTest {
	/**
	 * The session comes from ShopTestDb with the wbs1 table script run on it; every caller closes
	 * it through try-with-resources.
	 */
	private static DtsSession open() throws Exception {
		return ShopTestDb.open("/ext/module/wbs1/wbs1_tables.sql");
	}

	/**
	 * Two north cafes with priorities 2 and 1, a south cafe and a north bar: a north and cafe
	 * filter keeps ids 1 and 2 only, and their priorities run against their id order, so the two
	 * sort modes give different lists.
	 */
	private static final String SHOPS = "INSERT INTO wbs1_shop (id, area, business_type, priority) VALUES"
			+ " (1, 'north', 'cafe', 2), (2, 'north', 'cafe', 1), (3, 'south', 'cafe', 0), (4, 'north', 'bar', 0)";

	@Test
	void shopsByAreaAndBusinessTypeAndById() throws Exception {
		try (DtsSession s = open()) {
			exec(s, SHOPS);
			Wbs1ShopDAO dao = Wbs1ShopDAO.getInstance();
			// Priority mode sorts by ascending priority, giving shop 2 (priority 1) before shop 1
			// (priority 2); id mode gives 1 then 2.
			List<Wbs1Shop> byPriority = dao.getList(s, Wbs1ShopDAO.Mode.priority, 0, "north", "cafe");
			List<Wbs1Shop> byId = dao.getList(s, Wbs1ShopDAO.Mode.id, 0, "north", "cafe");
			assertEquals(List.of(2L, 1L), ids(byPriority, e -> e.id));
			assertEquals(List.of(1L, 2L), ids(byId, e -> e.id));
			Wbs1Shop shop = dao.getById(s, 3);
			assertEquals("south", shop.area);
			// An unset id finds no shop, not the first of the table.
			assertNull(dao.getById(s, 0));
		}
	}

	@Test
	void recruitmentsByPersonByIdAndJoinedWithShop() throws Exception {
		try (DtsSession s = open()) {
			exec(s, SHOPS, "INSERT INTO wbs1_recruitment (id, person_id, shop_id, occupation) VALUES"
					+ " (1, 7, 1, 'cook'), (2, 7, 3, 'cook'), (3, 8, 2, 'waiter'), (4, 8, 4, 'cook'), (5, 9, 2, 'cook')");
			Wbs1RecruitmentDAO dao = Wbs1RecruitmentDAO.getInstance();
			List<Wbs1Recruitment> ofPerson = dao.getList(s, Wbs1RecruitmentDAO.MODE_default, 0, 7);
			assertEquals(List.of(1L, 2L), ids(ofPerson, e -> e.id));
			Wbs1Recruitment one = dao.getById(s, 3);
			assertEquals("waiter", one.occupation);
			assertEquals(2L, one.shopId);

			WbsShopCondition shop = new WbsShopCondition();
			shop.area = "north";
			shop.businessType = "cafe";
			WbsRecruitmentCondition rct = new WbsRecruitmentCondition();
			rct.occupation = "cook";
			// Shops 1 and 2 are the north cafes. Of the recruitments there, 3 is a waiter, so
			// cooks 1 and 5 remain; 2 (south shop) and 4 (bar) fail the shop condition.
			List<Wbs1Recruitment> found = dao.getList(s, shop, rct);
			assertEquals(List.of(1L, 5L), ids(found, e -> e.id));
		}
	}

	@Test
	void pointHeaderStoredOrNewAndTicketWithFreshToken() throws Exception {
		try (DtsSession s = open()) {
			exec(s, "INSERT INTO wbs1_point_header (person_id) VALUES (5)",
					"INSERT INTO wbs1_point_ticket (token) VALUES ('AAAAA'), ('BBBBBBBB')");
			Wbs1PointHeaderDAO headers = Wbs1PointHeaderDAO.getInstance();
			// Person 5 has a stored header; for person 6 a header comes back with that person id
			// but, as the list below shows, is not inserted.
			assertEquals(5L, headers.getByPersonIdCreate(s, 5).personId);
			assertEquals(6L, headers.getByPersonIdCreate(s, 6).personId);
			List<Wbs1PointHeader> all = headers.getList(s, Wbs1PointHeaderDAO.Mode.personId, 0);
			assertEquals(List.of(5L), ids(all, e -> e.personId), "the new header is not saved");

			Wbs1PointTicketDAO tickets = Wbs1PointTicketDAO.getInstance();
			Wbs1PointTicket ticket = tickets.create(s);
			s.commit();
			// Two tokens are stored beforehand; the created token is 5 to 8 characters long, and
			// the list of three after commit shows that create stored it.
			assertTrue(ticket.token.length() >= 5 && ticket.token.length() <= 8, ticket.token);
			Wbs1PointTicket found = tickets.getByTokn(s, ticket.token);
			assertEquals(ticket.token, found.token);
			List<Wbs1PointTicket> stored = tickets.getList(s, Wbs1PointTicketDAO.Mode.token, null);
			assertEquals(3, stored.size());
		}
	}

	@Test
	void questionsOfSetShownInDisplayOrder() throws Exception {
		try (DtsSession s = open()) {
			exec(s, "INSERT INTO wbs1_question (id, set_id, number_, display_order) VALUES"
					+ " (1, 1, 1, 2), (2, 1, 2, 1), (3, 1, 3, 0), (4, 1, 4, -1), (5, 2, 1, 1), (6, 1, 5, 1)");
			List<Wbs1Question> list = Wbs1QuestionDAO.getInstance().getList(s, 1);
			// Of set 1, the questions with display order 0 or -1 are left out and the rest come by
			// display order: 2 and 6 (order 1) before 1 (order 2). Question 5 belongs to set 2.
			assertEquals(List.of(2L, 6L, 1L), ids(list, e -> e.id));
		}
	}

	@Test
	void skillsListedAndById() throws Exception {
		try (DtsSession s = open()) {
			exec(s, "INSERT INTO wbs1_skill (id, person_id) VALUES (1, 4), (2, 3), (3, 4)");
			Wbs1SkillDAO dao = Wbs1SkillDAO.getInstance();
			assertEquals(List.of(1L, 3L), ids(dao.getList(s, Wbs1SkillDAO.MODE_default, 0, 4), e -> e.id));
			assertEquals(3, dao.getById(s, 2).personId);
		}
	}

	@Test
	void termsAgreementOfPerson() throws Exception {
		try (DtsSession s = open()) {
			exec(s, "INSERT INTO wbs1_terms_agreement (id, person_id, terms_id, agreement_datetime) VALUES"
					+ " (1, 5, 1, '2024-01-01 10:00:00'), (2, 5, 2, '2024-02-01 10:00:00'), (3, 6, 1, '2024-03-01 10:00:00')");
			Wbs1TermsAgreementDAO dao = Wbs1TermsAgreementDAO.getInstance();
			// Person 5 agreed to terms 1 and 2, so terms 2 finds agreement 2; person 6 agreed only
			// to terms 1, so the same terms finds nothing.
			Wbs1TermsAgreement agreement = dao.getByPersonId(s, 5, 2);
			assertEquals(2L, agreement.id);
			assertEquals(2024, agreement.agreementDatetime.get(java.util.Calendar.YEAR));
			assertNull(dao.getByPersonId(s, 6, 2));
		}
	}
}
