package cn.evledex.pns.data.message;

public interface MessageConstants {

	/** 消息类型 */
	public static enum MessageType {
		NOTICE(1),
        NORAML(2),
        BROADCAST(3),
		COMPLEX(4),
        BROADCAST_HANLDED(31);
		final int code;

		MessageType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Maps wire byte codes to types; 0x1f is 31, which gives BROADCAST_HANLDED. Any other code
		 * returns null, so callers must check for null.
		 */
		public static MessageType fromCode(byte code) {
			switch (code) {
			case 0x01:
				return NOTICE;
			case 0x02:
				return NORAML;
            case 0x03:
                return BROADCAST;
            case 0x04:
                return COMPLEX;
            case 0x1f:
                return BROADCAST_HANLDED;
			default:
				break;
			}

			return null;
		}
	}
}
