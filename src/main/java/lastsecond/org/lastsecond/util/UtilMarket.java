package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.telvarel.LastSecond.BuildConfig;

public class UtilMarket {

	/**
	 * Returns the constant's name as declared, for example "BAZAAR".
	 */
	public static String GetCurrentMarketTitle()
	{  
		String Result = "";
		try {

			Result =BuildConfig.Market.name();
		} catch (Exception e) {
		}
		return Result;
	}

	public static void ShowCurrentmarketRate(Context context)
	{
		Intent intent = GetRatingIntent(context, BuildConfig.Market);
		
		UtilIntent.StartDirectUri(context, intent);
	}

	/**
	 * Each branch puts context.getPackageName() into a store-specific URI; BAZAAR alone uses
	 * ACTION_EDIT. None, GooglePlay, PARSHUB and AVVAL all take the final else branch.
	 */
	public static Intent GetRatingIntent(Context context , MARKET market) {
		Intent intent = null;
		if (market == MARKET.CANDO) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cando://leave-review?id="+ context.getPackageName()  ));
		} else if(market == MARKET.MYKET) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("myket://comment/" + "#Intent;scheme=comment;package=" + context.getPackageName() + ";end"  ));
		} else if(market == MARKET.IRANAPPS) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setPackage("ir.tgbs.android.iranapp");
			intent.setData(
					Uri.parse("http://iranapps.ir/app/"+ context.getPackageName()  + "?a=comment&r=5" + "\n")
					);
		} else if(market == MARKET.BAZAAR) {
			intent = new Intent(Intent.ACTION_EDIT, Uri.parse("market://details?id=" + context.getPackageName()  ));
		} else {
			// GOOGLE_PLAY 

			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(
					Uri.parse("market://details?id=" + context.getPackageName())
					);



		}
		
		// resolveActivity with flags 0 checks for a handler. The fallback from
		// getMarketDownloadIntent is not checked, so starting it can still find no app;
		// ShowCurrentmarketRate then swallows that failure.
		if( (intent != null) && ( context.getPackageManager().resolveActivity(intent,   0 ) != null )  )
		return intent;
		else
			return getMarketDownloadIntent( context);

	}

	public static Intent getMarketDownloadIntent(Context mContext ) { 
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
		return browserIntent;
	}
	
	
	// Enums
    public enum MARKET {
        None, GooglePlay, BAZAAR, MYKET, IRANAPPS, PARSHUB, CANDO, AVVAL;

        public final int flag;

        private MARKET() {
            // Each constant gets one bit from its position, so values can be OR-ed into a set:
            // None is 1, GooglePlay 2, BAZAAR 4, and AVVAL 128. Reordering or inserting constants
            // changes every flag after that point.
            flag = 1 << ordinal();
        }
    }


}
