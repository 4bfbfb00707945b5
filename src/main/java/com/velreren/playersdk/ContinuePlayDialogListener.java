/*
 * Dialog click handler that calls resetPlayState(false) on the held VideoPlayer, whichever button
 * was pressed.
 */
package com.velreren.playersdk;

import android.content.DialogInterface;

final class ContinuePlayDialogListener implements DialogInterface.OnClickListener
{
    final VideoPlayer player;

    ContinuePlayDialogListener(VideoPlayer player)
    {
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        player.resetPlayState(false);
    }
}
