/*
 * Callers only receive calls here; the LinkedInfo passed carries the room's owner uid as text.
 */
package com.evdeza.xchat_core.linked;

/**
 * Callbacks about links that open the app (a link naming a room), received by
 * @CoreClient(coreClientClass = ILinkedCoreClient.class) methods.
 */
public interface ILinkedCoreClient {
    void onLinkedInfoUpdate(LinkedInfo info);

    void onLinkedInfoUpdateNotLogin();
}
