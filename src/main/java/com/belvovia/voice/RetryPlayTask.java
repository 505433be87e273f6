/*
 * Restarts playback of the whole token sequence from its first token as the next round.
 */
package com.belvovia.voice;

final class RetryPlayTask implements Runnable {
	final VoiceTokenSender owner;

    RetryPlayTask(VoiceTokenSender owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.tokenIndex = 0;
        owner.playRound++;
        owner.playNextChunk();
    }
}
