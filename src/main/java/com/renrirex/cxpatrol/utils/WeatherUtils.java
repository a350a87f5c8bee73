/*
 * Chooses a weather icon for an Android ImageView from the weather description text carried by a
 * TianqiBean. The single static method reads the text once and matches it by exact string equality
 * against a fixed table of Chinese weather terms, each paired with one drawable from R.mipmap. A
 * matched case sets that image and stops. Text with no matching case leaves the view's current
 * image as it was.
 */
package com.renrirex.cxpatrol.utils;

import android.widget.ImageView;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.TianqiBean;

/**
 * Holds no state; the method is static and writes only to the ImageView passed in.
 */
public class WeatherUtils {

    /**
     * Both arguments must be non-null: a null tianqiBean fails when getWeather is called, and a
     * null imageView fails on the first matching case. Call it from the UI thread, since
     * setImageResource changes a view.
     */
    public static void setWeatherImg(ImageView imageView, TianqiBean tianqiBean) {
        // The text is used as returned, with no trimming or normalising, so surrounding spaces or
        // a different wording will match no case.
        String type = tianqiBean.getWeather();
        // A switch on a String calls hashCode on the value first, so a null weather text throws
        // NullPointerException here rather than falling through. Matching is exact and
        // case-sensitive, and with no default branch an unmatched value changes nothing.
        switch (type) {
            // Single-condition terms such as 晴 and 阴 each get their own icon. Case order does not
            // matter because each label must equal the whole string.
            case "晴":
                imageView.setImageResource(R.mipmap.qing);
                break;
            case "阴":
                imageView.setImageResource(R.mipmap.yin);
                break;
            case "多云":
                imageView.setImageResource(R.mipmap.duoyun);
                break;
            case "少云":
                imageView.setImageResource(R.mipmap.shaoyun);
                break;
            case "晴间多云":
                imageView.setImageResource(R.mipmap.qingjianduoyun);
                break;
            case "暴雨":
                imageView.setImageResource(R.mipmap.baoyu);
                break;
            case "大暴雨":
                imageView.setImageResource(R.mipmap.dabaoyu);
                break;
            case "特大暴雨":
                imageView.setImageResource(R.mipmap.tedabaoyu);
                break;
            case "暴雪":
                imageView.setImageResource(R.mipmap.baoxue);
                break;
            case "雾":
                imageView.setImageResource(R.mipmap.wu);
                break;
            case "冻雨":
                imageView.setImageResource(R.mipmap.dongyu);
                break;
            case "沙尘暴":
                imageView.setImageResource(R.mipmap.shachenbao);
                break;
            // Transition forecasts written with 转, for example 小雨转中雨, have their own icons and do
            // not fall back to either part. A transition pair not listed here, such as 小雨转大雨,
            // matches nothing.
            case "小雨转中雨":
                imageView.setImageResource(R.mipmap.xiaoyuzhuanzhongyu);
                break;
            case "中雨转大雨":
                imageView.setImageResource(R.mipmap.zhongyuzhuandayu);
                break;
            case "大雨转暴雨":
                imageView.setImageResource(R.mipmap.dayuzhuanbaoyu);
                break;
            case "暴雨转大暴雨":
                imageView.setImageResource(R.mipmap.baoyuzhuandabaoyu);
                break;
            case "大暴雨转特大暴雨":
                imageView.setImageResource(R.mipmap.dabaoyuzhuantedabaoyu);
                break;
            case "小雪转中雪":
                imageView.setImageResource(R.mipmap.xiaoxuezhuanzhongxue);
                break;
            case "中雪转大雪":
                imageView.setImageResource(R.mipmap.zhongxuezhuandaxue);
                break;
            case "大雪转暴雪":
                imageView.setImageResource(R.mipmap.daxuezhuanbaoxue);
                break;
            case "浮尘":
                imageView.setImageResource(R.mipmap.fuchen);
                break;
            case "扬沙":
                imageView.setImageResource(R.mipmap.yangsha);
                break;
            case "强沙尘暴":
                imageView.setImageResource(R.mipmap.qiangshachenbao);
                break;
            case "浓雾":
                imageView.setImageResource(R.mipmap.nongwu);
                break;
            case "中度雾霾":
                imageView.setImageResource(R.mipmap.zhongduwumai);
                break;
            // 中度雾霾 and 重度雾霾 share the same pinyin spelling, so their drawables are told apart only
            // by the trailing 2 on this one.
            case "重度雾霾":
                imageView.setImageResource(R.mipmap.zhongduwumai2);
                break;
            case "严重雾霾":
                imageView.setImageResource(R.mipmap.yanzhongwumai);
                break;
            case "大雾":
                imageView.setImageResource(R.mipmap.dawu);
                break;
            case "特强浓雾":
                imageView.setImageResource(R.mipmap.teqiangnongwu);
                break;
            case "强浓雾":
                imageView.setImageResource(R.mipmap.qiangnongwu);
                break;
            case "轻雾":
                imageView.setImageResource(R.mipmap.qingwu);
                break;
            case "雾霾":
                imageView.setImageResource(R.mipmap.wumai);
                break;
            case "中雨":
                imageView.setImageResource(R.mipmap.zhongyu);
                break;
            // Intensity labels are separate cases: 小雨 matches only its own label and never reaches
            // the generic 雨 case below, which catches only the bare character.
            case "小雨":
                imageView.setImageResource(R.mipmap.xiaoyu);
                break;
            case "大雨":
                imageView.setImageResource(R.mipmap.dayu);
                break;
            case "雨":
                imageView.setImageResource(R.mipmap.yu);
                break;
            case "阵雨":
                imageView.setImageResource(R.mipmap.zhenyu);
                break;
            case "强阵雨":
                imageView.setImageResource(R.mipmap.qiangzhenyu);
                break;
            case "雷阵雨":
                imageView.setImageResource(R.mipmap.leizhenyu);
                break;
            case "强雷阵雨":
                imageView.setImageResource(R.mipmap.qiangleizhenyu);
                break;
            // The label must be the full phrase; plain 冰雹 or a shortened wording such as 雷阵雨伴有冰雹
            // matches no case.
            case "雷阵雨并伴有冰雹":
                imageView.setImageResource(R.mipmap.leizhenyubingbao);
                break;
            case "小雪":
                imageView.setImageResource(R.mipmap.xiaoxue);
                break;
            case "中雪":
                imageView.setImageResource(R.mipmap.zhongxue);
                break;
            case "大雪":
                imageView.setImageResource(R.mipmap.daxue);
                break;
            case "雪":
                imageView.setImageResource(R.mipmap.xue);
                break;
            case "阵雪":
                imageView.setImageResource(R.mipmap.zhenxue);
                break;
            case "雨雪天气":
                imageView.setImageResource(R.mipmap.yuxuetianqi);
                break;
            case "雨夹雪":
                imageView.setImageResource(R.mipmap.yujiaxue);
                break;
            case "毛毛雨":
                imageView.setImageResource(R.mipmap.maomaoyu);
                break;
            case "阵雨夹雪":
                imageView.setImageResource(R.mipmap.zhenyujiaxue);
                break;
            // 冷 and 热 describe temperature rather than sky conditions but are matched the same
            // way.
            case "冷":
                imageView.setImageResource(R.mipmap.leng);
                break;
            case "热":
                imageView.setImageResource(R.mipmap.re);
                break;
            // Wind terms from here down to 季风 are likewise mapped one label to one drawable, by
            // exact text only.
            case "大风":
                imageView.setImageResource(R.mipmap.dafeng);
                break;
            case "龙卷风":
                imageView.setImageResource(R.mipmap.longjuanfeng);
                break;
            case "风暴":
                imageView.setImageResource(R.mipmap.fengbao);
                break;
            case "强风":
                imageView.setImageResource(R.mipmap.qiangfengjinfeng);
                break;
            case "热带风暴":
                imageView.setImageResource(R.mipmap.redaifengbao);
                break;
            case "狂风暴":
                imageView.setImageResource(R.mipmap.kuangfengbao);
                break;
            case "飓风":
                imageView.setImageResource(R.mipmap.jufeng);
                break;
            case "极端降雨":
                imageView.setImageResource(R.mipmap.jiduanjiangyu);
                break;
            case "平静":
                imageView.setImageResource(R.mipmap.pingjing);
                break;
            case "微风":
                imageView.setImageResource(R.mipmap.weifeng);
                break;
            case "清风":
                imageView.setImageResource(R.mipmap.qingfeng);
                break;
            case "和风":
                imageView.setImageResource(R.mipmap.hefeng);
                break;
            case "烈风":
                imageView.setImageResource(R.mipmap.liefeng);
                break;
            case "有风":
                imageView.setImageResource(R.mipmap.youfeng);
                break;
            case "季风":
                imageView.setImageResource(R.mipmap.jifeng);
                break;
            // Only the exact text 未知 shows the unknown icon; any other unlisted value, including
            // an empty string, skips every case and leaves the previous image in place.
            case "未知":
                imageView.setImageResource(R.mipmap.weizhi);
                break;
        }
    }
}
