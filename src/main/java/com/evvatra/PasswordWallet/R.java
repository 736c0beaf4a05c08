package com.evvatra.PasswordWallet;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int android48x48icon=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int MENU_COPY=0x7f050000;
        public static final int OKButton=0x7f050002;
        public static final int UnableToFindWallets=0x7f050001;
        public static final int webview=0x7f050003;
    }
    public static final class layout {
        public static final int menu=0x7f030000;
        public static final int notfound=0x7f030001;
        public static final int walletlist=0x7f030002;
        public static final int walletweb=0x7f030003;
    }
    public static final class string {
        public static final int OKButton=0x7f040003;
        public static final int UnableToFindWallets=0x7f040002;
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
