package ext.module.wbs1.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

/** Test helper of the wbs1 and xsod DAO tests: a fresh in-memory H2 database built from the shipped DDL. */
public final class ShopTestDb {
	private static final AtomicInteger COUNT = new AtomicInteger();

	private ShopTestDb() {}

	/** Opens a session on a new database holding the sequence table and the tables of the given DDL resource. */
	public static DtsSession open(String ddlResource) throws Exception {
		DtsSessionFactory factory = new DtsSessionFactory("org.h2.Driver", "jdbc:h2:mem:shops" + COUNT.incrementAndGet(), "");
		DtsSession session = factory.createSession(ShopTestDb.class);
		for (String resource : new String[] {"/ext/lib/orm/dao/frwk_sequence_number.sql", ddlResource}) {
			try (InputStream in = ShopTestDb.class.getResourceAsStream(resource)) {
				exec(session, new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";"));
			}
		}
		return session;
	}

	/** Runs the statements and commits. */
	public static void exec(DtsSession session, String... statements) throws Exception {
		try (Statement st = session.getConnection().getJdbcConnection().createStatement()) {
			for (String sql : statements) {
				if (!sql.isBlank()) st.execute(sql);
			}
		}
		session.commit();
	}

	public static <E> List<Long> ids(List<E> list, ToLongFunction<E> id) {
		return list.stream().map(e -> id.applyAsLong(e)).collect(Collectors.toList());
	}
}
