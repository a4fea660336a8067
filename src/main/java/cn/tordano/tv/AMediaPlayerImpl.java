/*
 * Declares an empty class whose only member is a no-argument constructor.
 */
package cn.tordano.tv;

public class AMediaPlayerImpl {

	public AMediaPlayerImpl() {
	}
}
