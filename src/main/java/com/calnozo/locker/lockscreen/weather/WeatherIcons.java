package com.calnozo.locker.lockscreen.weather;

import android.content.Context;

import com.calnozo.locker.R;

/**
 * Maps condition codes to icons and text. Codes not listed get the fallback assigned before each
 * switch.
 */
public class WeatherIcons {

	public static int getWeatherIconDay(int weatherCode) {
		// Any unlisted code, including 3200, gets the "na" day icon.
		int resId = R.drawable.weather_day_na;
		switch (weatherCode) {
		case 0: // tornado
		case 1: // tropical storm
		case 2: // hurricane
			resId = R.drawable.weather_day_0;
			break;
		case 3: // severe thunderstorms
		case 4: // thunderstorms
		case 37: // isolated thunderstorms
		case 38: // scattered thunderstorms
		case 39: // scattered thunderstorms
		case 45: // thundershowers
		case 47: // isolated thundershowers
			resId = R.drawable.weather_day_3;
			break;
		case 5: // mixed rain and snow
		case 6: // mixed rain and sleet
		case 7: // mixed snow and sleet
		case 14: // light snow showers
		case 42: // scattered snow showers
		case 46: // snow showers
			resId = R.drawable.weather_day_5;
			break;
		case 8: // freezing drizzle
		case 9: // drizzle
		case 10: // freezing rain
			resId = R.drawable.weather_day_8;
			break;
		case 11: // showers
		case 12: // showers
			resId = R.drawable.weather_day_11;
			break;
		case 13: // snow flurries
		case 15: // blowing snow
			resId = R.drawable.weather_day_13;
			break;
		case 16: // snow
			resId = R.drawable.weather_day_16;
			break;
		case 17: // hail
		case 18: // sleet
		case 35: // mixed rain and hail
			resId = R.drawable.weather_day_17;
			break;
		case 19: // dust
		case 21: // haze
		case 22: // smoky
			resId = R.drawable.weather_day_19;
			break;
		case 20: // foggy
			resId = R.drawable.weather_day_20;
			break;
		case 23: // blustery
		case 24: // windy
		case 25: // cold
		// On the day set, sunny, fair, hot, cold and wind all share one icon.
		case 32: // sunny
		case 34: // fair (day)
		case 36: // hot
			resId = R.drawable.weather_day_23;
			break;
		case 26: // cloudy
			resId = R.drawable.weather_day_26;
			break;
		// Day icons keep the night cloud codes apart from the day cloud codes. The night set
		// merges all five.
		case 27: // mostly cloudy (night)
		case 29: // partly cloudy (night)
			resId = R.drawable.weather_day_27;
			break;
		case 28: // mostly cloudy (day)
		case 30: // partly cloudy (day)
		case 44: // partly cloudy
			resId = R.drawable.weather_day_28;
			break;
		// Night clear codes have their own day icon. The night set groups them with the other
		// clear codes.
		case 31: // clear (night)
		case 33: // fair (night)
			resId = R.drawable.weather_day_31;
			break;
		case 40: // scattered showers
			resId = R.drawable.weather_day_40;
			break;
		case 41: // heavy snow
		case 43: // heavy snow
			resId = R.drawable.weather_day_41;
			break;
		default:
			break;
		}
		return resId;
	}
	
	public static int getWeatherIconNight(int weatherCode) {
		// Unlisted codes fall back to the clear-night icon, not to an "na" icon.
		int resId = R.drawable.weather_night_31;
		switch (weatherCode) {
		case 0: // tornado
		case 1: // tropical storm
		case 2: // hurricane
			resId = R.drawable.weather_night_0;
			break;
		case 3: // severe thunderstorms
		case 4: // thunderstorms
		case 37: // isolated thunderstorms
		case 38: // scattered thunderstorms
		case 39: // scattered thunderstorms
		case 45: // thundershowers
		case 47: // isolated thundershowers
			resId = R.drawable.weather_night_3;
			break;
		case 5: // mixed rain and snow
		case 6: // mixed rain and sleet
		case 7: // mixed snow and sleet
		case 14: // light snow showers
		case 42: // scattered snow showers
		case 46: // snow showers
			resId = R.drawable.weather_night_5;
			break;
		case 8: // freezing drizzle
		case 9: // drizzle
		case 10: // freezing rain
			resId = R.drawable.weather_night_8;
			break;
		case 11: // showers
		case 12: // showers
			resId = R.drawable.weather_night_11;
			break;
		case 13: // snow flurries
		case 15: // blowing snow
			resId = R.drawable.weather_night_13;
			break;
		case 16: // snow
			resId = R.drawable.weather_night_16;
			break;
		case 17: // hail
		case 18: // sleet
		case 35: // mixed rain and hail
			resId = R.drawable.weather_night_17;
			break;
		case 19: // dust
		case 21: // haze
		case 22: // smoky
			resId = R.drawable.weather_night_19;
			break;
		case 20: // foggy
			resId = R.drawable.weather_night_20;
			break;
		case 23: // blustery
		case 24: // windy
		case 25: // cold
		case 31: // clear (night)
		case 32: // sunny
		case 33: // fair (night)
		case 34: // fair (day)
		case 36: // hot
			resId = R.drawable.weather_night_23;
			break;
		case 26: // cloudy
			resId = R.drawable.weather_night_26;
			break;
		case 27: // mostly cloudy (night)
		case 28: // mostly cloudy (day)
		case 29: // partly cloudy (night)
		case 30: // partly cloudy (day)
		case 44: // partly cloudy
			resId = R.drawable.weather_night_27;
			break;
		case 40: // scattered showers
			resId = R.drawable.weather_night_40;
			break;
		case 41: // heavy snow
		case 43: // heavy snow
			resId = R.drawable.weather_night_41;
			break;
		default:
			break;
		}
		return resId;
	}
	
	public static String getWeatherDescription(Context context, int weatherCode){
		String result = null;
		switch (weatherCode) {
		// -1 and 3200 get the same text as any other unlisted code.
		case -1: // unknown
        case 3200: //not available
			result = context.getString(R.string.weather_description_unknown);
			break;
		case 0: // tornado
			result = context.getString(R.string.weather_description_tornado);
			break;
		case 1: // tropical storm
			result = context.getString(R.string.weather_description_tropical_storm);
			break;
		case 2: // hurricane
			result = context.getString(R.string.weather_description_hurricane);
			break;
		case 3: // severe thunderstorms
		case 4: // thunderstorms
		case 37: // isolated thunderstorms
		case 38: // scattered thunderstorms
		case 39: // scattered thunderstorms
		case 45: // thundershowers
        case 47: // isolated thundershowers
			result = context.getString(R.string.weather_description_thunderstorms);
			break;
		case 5: // mixed rain and snow
		case 6: // mixed rain and sleet
		case 7: // mixed snow and sleet
		case 14: // light snow showers
		case 42: // scattered snow showers
        case 46: // snow showers
			result = context.getString(R.string.weather_description_mixed_rain_and_snow);
			break;
		// The text groups drizzle and freezing rain with showers. The icons keep them separate.
		case 8: // freezing drizzle
		case 9: // drizzle
		case 10: // freezing rain
		case 11: // showers
		case 12: // showers
        case 40: // scattered showers
			result = context.getString(R.string.weather_description_showers);
			break;
		case 13: // snow flurries
		case 15: // blowing snow
			result = context.getString(R.string.weather_description_snow_flurries);
			break;
		case 16: // snow
			result = context.getString(R.string.weather_description_snow);
			break;
		case 17: // hail
		case 18: // sleet
        case 35: // mixed rain and hail
			result = context.getString(R.string.weather_description_hail);
			break;
		case 19: // dust
		case 21: // haze
		case 22: // smoky
			result = context.getString(R.string.weather_description_dust);
			break;
		case 20: // foggy
			result = context.getString(R.string.weather_description_foggy);
			break;
		// Windy (24) is left out of this group. Its text is separate, but it shares the clear
		// icon.
		case 23: // blustery
		case 25: // cold
        case 31: // clear (night)
		case 32: // sunny
		case 33: // fair (night)
		case 34: // fair (day)
		case 36: // hot
			result = context.getString(R.string.weather_description_clear);
			break;
		case 24: // windy
			result = context.getString(R.string.weather_description_windy);
			break;
		case 26: // cloudy
			result = context.getString(R.string.weather_description_cloudy);
			break;
		// The text keeps mostly cloudy apart from partly cloudy. The icons split the cloud codes
		// by day and night instead.
		case 27: // mostly cloudy (night)
		case 28: // mostly cloudy (day)
			result = context.getString(R.string.weather_description_mostly_cloudy);
			break;
		case 29: // partly cloudy (night)
		case 30: // partly cloudy (day)
        case 44: // partly cloudy
			result = context.getString(R.string.weather_description_partly_cloudy);
			break;
		case 41: // heavy snow
        case 43: // heavy snow
			result = context.getString(R.string.weather_description_heavy_snow);
			break;
		default:
			result = context.getString(R.string.weather_description_unknown);
			break;
		}
		return result;
	}	
	
}
