package com.galmero.listener;

/**
 * Mail action with item position, name, opened state and id.
 */
public interface MailboxClickListener {
    public void OnMailActionClick(int pos,String action,String name,boolean opened,String Id);
}
