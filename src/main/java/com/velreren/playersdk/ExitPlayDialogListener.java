/*
 * Dialog click handler that closes the player's activity through PlayTools, whichever button
 * fired. It behaves the same as FinishPlayActivityListener.
 */
package com.velreren.playersdk;

import android.content.DialogInterface;

import org.teldetix.video.tools.PlayTools;

final class ExitPlayDialogListener implements DialogInterface.OnClickListener
{
    final VideoPlayer player;

    ExitPlayDialogListener(VideoPlayer player)
    {
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        PlayTools.finishPlayActivity(this.player.getActivity());
    }
}
