package com.github.zentanex.textcounter;

public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int autoStart = 0x7f030039;
		public static final int endValue = 0x7f0300ed;
		public static final int formatText = 0x7f030124;
		public static final int incrementValue = 0x7f03014b;
		public static final int prefix = 0x7f0301df;
		public static final int startValue = 0x7f030252;
		public static final int suffix = 0x7f030263;
		public static final int timeInterval = 0x7f0302a9;
		public static final int type = 0x7f0302c2;
	}

	public static final class id {
		private id() {
		}

		public static final int both = 0x7f090082;
		public static final int decimal = 0x7f090135;
		public static final int integer = 0x7f0901a3;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] CounterView = { 0x0101014f, 0x7f030039, 0x7f0300ed, 0x7f030124, 0x7f03014b,
				0x7f0301df, 0x7f030252, 0x7f030263, 0x7f0302a9, 0x7f0302c2 };
		public static final int CounterView_android_text = 0;
		public static final int CounterView_autoStart = 1;
		public static final int CounterView_endValue = 2;
		public static final int CounterView_formatText = 3;
		public static final int CounterView_incrementValue = 4;
		public static final int CounterView_prefix = 5;
		public static final int CounterView_startValue = 6;
		public static final int CounterView_suffix = 7;
		public static final int CounterView_timeInterval = 8;
		public static final int CounterView_type = 9;
	}
}
