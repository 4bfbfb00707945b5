/*
 * Dispatches player-panel messages on the handler's thread to a PanelADController. Messages 512
 * and 514 both advance the ad countdown, 513 cancels queued 512 ticks, 515 passes a fetched pause
 * ad and 516 hides the APK download view.
 */
package org.teldetix.video.ui;

import android.os.Handler;
import android.os.Message;

import org.teldetix.video.constants.PlayerPanelMSG;

public class UIRefreshHandler extends Handler implements PlayerPanelMSG {

    /**
     * Must be set through setPanelController before messages 512, 514, 515 or 516 arrive, since
     * each dereferences it.
     */
    PanelADController panelController;

    public UIRefreshHandler() {
        super();
    }

    public void setPanelController(PanelADController panelController) {
        this.panelController = panelController;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 512: {
                panelController.changeAdsTime();
            }
                break;
            // Removing queued 512 messages stops the countdown loop, because changeAdsTime only
            // re-posts 512 when it runs.
            case 513: {
                this.removeMessages(512);
            }
                break;


            case 514:
                panelController.changeAdsTime();
                break;
            case 515: {
                panelController.pausedADFetched(msg.obj);
            }
                break;
                
            case 516: {
                panelController.showPlayAPKDownloadView(false);
            }
                break;

            default:
                break;

        }
    }

}
