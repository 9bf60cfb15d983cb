package com.galmero.listener;

/**
 * Mail action with item position, profile id, request type, accepted state and activity id.
 */
public interface MailboxClickListener {
    public void OnMailActionClick(int pos,String profileId,String requestType,boolean accepted,String activityId);
}
