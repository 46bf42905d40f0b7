/*
 * A handler may throw any Exception; BcEventUtil.fireEvent logs it and goes on to the next
 * handler.
 */
package ext.base.event;

import java.util.EventListener;

/**
 * イベントハンドラ。
 */
public interface BcEventHandler<E extends BcEvent> extends EventListener {

    void handle(E event) throws Exception;
}
