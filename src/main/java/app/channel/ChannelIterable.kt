package app.channel

import kotlinx.coroutines.channels.ChannelIterator

/**
 * Lets a channel serve directly as a for loop source.
 */
internal interface ChannelIterable<E> {
    /**
     * Creates an iterator for receiving elements of this channel.
     * This function supports both explicit invocations and implicit invocations in a `for` loop.
     */
    public operator fun iterator(): ChannelIterator<E>
}
