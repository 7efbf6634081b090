/*
 * Gives Cocos event handlers empty defaults for onRegistered and onActivityResult, so subclasses
 * implement only the rest.
 */
package app.ralvoza;

import android.content.Intent;

public abstract class BaseCocosEventHandler implements CocosEventHandler {


    @Override
    public void onRegistered() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
