package ext.lib.datasource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session factories of the process, by name ("main" is the framework database).
 */
public final class DtsSessionFactoryManegaer {

    private static final DtsSessionFactoryManegaer instance = new DtsSessionFactoryManegaer();

    private final Map<String, DtsSessionFactory> factoryMap = new ConcurrentHashMap<>();

    private DtsSessionFactoryManegaer() {
    }

    public static DtsSessionFactoryManegaer getInstance() {
        return instance;
    }

    /** Registers the factory under name, replacing one registered before. */
    public void addSessionFactory(String name, DtsSessionFactory factory) {
        factoryMap.put(name, factory);
    }

    /** The factory registered under name, or null. */
    public DtsSessionFactory getSessionFactory(String name) {
        return factoryMap.get(name);
    }
}
