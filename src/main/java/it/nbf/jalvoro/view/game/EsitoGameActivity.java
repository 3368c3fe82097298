/*
 * Shows the outcome of one play submitted by GameActivity, which passes a GameParam under the
 * "GAME_PARAM" extra. onCreate colours the screen from the palette, then shows either the status
 * message for a failed result, or the result text plus, depending on the display mode, nothing
 * more, an image, or a scratch card. A ResultHelper prepared from the response audio plays at once
 * in text and image modes, but in scratch mode only when the card is revealed, by scratching or by
 * a timer. onDestroy cancels that timer and releases the helper.
 */
package it.nbf.jalvoro.view.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.cooltechworks.views.ScratchImageView;

import app.binding.EsitoGameBinding;
import app.jalvoro.model.ImageAudioResponse;
import app.util.CrashLog;
import app.util.ImageUtility;
import it.nbf.jalvoro.util.ResultHelper;
import app.util.Utility;

import it.nbf.jalvoro.view.BaseHeaderActivity;

import java.util.Timer;
import java.util.TimerTask;

public class EsitoGameActivity extends BaseHeaderActivity {
    /**
     * Created only when the result is OK; otherwise it stays null, which is why onDestroy checks
     * it before releasing.
     */
    ResultHelper resultHelper;

    /** Set only in scratch card mode; reveals the card after the time-out. */
    Timer revealTimer;

    /**
     * Closes this screen, returning to the GameActivity that started it and is still below it, so
     * another code can be played.
     */
    public void esitogame_onNuovoClick(View w)
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GameParam gameParam;

        super.onCreate(savedInstanceState);

        Intent i= getIntent();
        gameParam =i.getParcelableExtra("GAME_PARAM");

        // With no parameter the method returns before inflating, so the screen has no content view
        // at all.
        if (gameParam == null)
        {
            CrashLog.error("EsitoGameAct","111- param null");
            return;
        }

        EsitoGameBinding binding=EsitoGameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        setHeaderTitle(gameParam.getResultTitle());

        binding.resultLayout.setBackgroundColor(getPalette().getPrimaryColor());

        setupMenuButton();

        Utility.setButtonColor(binding.proceedButton,getPalette().getAccentColor());
        binding.errorsText.setTextColor(getPalette().getTextColor());
        binding.instructionsText.setTextColor(getPalette().getTextColor());
        binding.descriptionText.setTextColor(getPalette().getTextColor());
        binding.okDescriptionText.setTextColor(getPalette().getTextColor());

        binding.proceedButton.setText(gameParam.getAltGameButtonText());

        // test if this is a standard result, or some other error
        ImageAudioResponse result=gameParam.getGameResult();

        // A failed result shows only the status message: resultHelper stays null and no image,
        // scratch card or audio is set up.
        if (!result.isOk())
        {
            binding.errorsText.setVisibility(View.VISIBLE);
            binding.errorsText.setText(gameParam.getStatusMessage());
            return;
        }

        // Prepared before the display-mode switch because every branch plays it, scratch mode
        // later from the reveal listener.
        resultHelper = new ResultHelper().setAudio(result.getAudio()).prepare();

        binding.descriptionText.setText(result.getMessageText());

        if (!gameParam.getSecondaryMessage().equals(""))
        {
            binding.instructionsText.setVisibility(View.VISIBLE);
            binding.instructionsText.setText(gameParam.getSecondaryMessage());
        }


        // The extra text needs the result code string to be exactly "OK", a check separate from
        // the isOk() test already passed above.
        if ((result.getResult().equals("OK")) && (!gameParam.getExtraMessage().equals("")))
        {
            binding.okDescriptionText.setVisibility(View.VISIBLE);
            binding.okDescriptionText.setText(gameParam.getExtraMessage());
        }


        // GameParam's constructor maps any unknown mode to "01", so only "01", "02" and "03" reach
        // this switch from objects it builds.
        switch (gameParam.getDisplayMode())
        {
            case "03":  // scratch card

                // Kept invisible until onRevealed shows it, so the user sees the outcome before
                // moving on.
                binding.proceedButton.setVisibility(View.INVISIBLE);

                if (result.getImage().equals("")) binding.image.setVisibility(View.GONE);
                else {
                    binding.image.setVisibility(View.VISIBLE);
                    ImageUtility.loadImage(result.getImage(), binding.image);
                }

                // The scratch view gets a fully transparent drawable as its own image; the result
                // image, if any, is loaded into the separate image view above.
                ColorDrawable image = new ColorDrawable(Color.TRANSPARENT);
                binding.scratchImage.setImageDrawable(image);
                binding.scratchImage.setVisibility(View.VISIBLE);

                binding.scratchImage.setRevealListener(new ScratchImageView.IRevealListener() {
                    @Override
                    public void onRevealPercentChangedListener(ScratchImageView iv, float percent) {

                        // reveal everything after 70% is revealed
                        if (percent > 0.7)
                            binding.scratchImage.reveal();
                    }

                    @Override
                    public void onRevealed(ScratchImageView sv) {

                        // hide the instructions and show the PLAY again button
                        if (binding.instructionsText.getVisibility() == View.VISIBLE )
                            binding.instructionsText.setVisibility(View.INVISIBLE);

                        binding.proceedButton.setVisibility(View.VISIBLE);

                        resultHelper.play();

                    }
                });

                // after some time-out, just reveal the image
                TimerTask task = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        // TimerTask runs on the Timer's background thread, so the reveal is posted
                        // to the UI thread before touching the view.
                        runOnUiThread(binding.scratchImage::reveal);
                    }
                };
                // After 30000 ms (30 seconds) the card is revealed on the UI thread even if the
                // user never scratched. The Timer is cancelled when the screen is destroyed.
                revealTimer = new Timer();
                revealTimer.schedule(task, 30000);

                break;

            case "02":  // image result
                // An empty image name hides the view instead of trying to load anything.
                if (result.getImage().equals("")) binding.image.setVisibility(View.GONE);
                else {
                    binding.image.setVisibility(View.VISIBLE);
                    ImageUtility.loadImage(result.getImage(), binding.image);

                }
                resultHelper.play();
                break;

            // Any other mode shows only the texts set above and plays the audio right away.
            default: // 01 - Text-only
                resultHelper.play();
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed because onCreate can return early, before the timer or the helper
        // is created.
        if (revealTimer != null) revealTimer.cancel();
        if (resultHelper != null) resultHelper.release();
    }

}
