package app.config3;

import com.velvatra.imservice.IMessage;

/**
 * Produces a summary string for an IMessage, as the implementation chooses.
 */
public interface MessageSummaryProvider {

    String getSummary(IMessage message);
}
