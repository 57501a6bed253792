/*
 * Redirects an Android resource id whose entry name ends in a ROM version suffix (such as _rom12
 * or .Rom13_5) to a neighbouring resource with the same base name whose suffix best fits the
 * device's ROM version. getMapId takes the suffix off the name and compares it with the target
 * suffix built in the constructor. getTarget then walks adjacent ids up or down, reading entry
 * names, until the base name changes or the lookup fails. Results are cached per instance in
 * targetResMap and noTargetResMap, and loadIsolateResourceXml also fills noTargetResMap from an
 * exclusion XML. The suffix patterns and target suffixes are static, so both singletons and
 * setDemesticPattern share them.
 */
package com.torviria.resmap.map;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.SparseIntArray;

import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.attr.ParserUtil;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RomVersionResMap implements MapInterface {
	private static final String TAG = "vresmap_6.0.0.6";
	private final SparseIntArray targetResMap = new SparseIntArray();//当前值对应可用值
	/**
	 * Checked before the mapping cache in getMapId, so any id placed here, including by the
	 * exclusion XML, is returned unchanged even if it carries a suffix.
	 */
	private final Set<Integer> noTargetResMap = new HashSet<>();//已排除的值
	private final Set<Integer> noTargetXmlMap = new HashSet<>();//可忽略的xml文件

	private static volatile RomVersionResMap INSTANCE_MERGED = null;
	private static volatile RomVersionResMap INSTANCE = null;
	/**
	 * Built as the prefix plus the version text with '.' replaced by '_', e.g. 13.0f gives
	 * _rom13_0; findBigger compares other suffixes against it as plain strings.
	 */
	private static String targetSuffix;
	private static String styleTargetSuffix;
	private static float sRomVersion;
	private static String sPackageName;

	/**
	 * Matches a trailing version suffix with two digits after _rom, or one digit after _vos on
	 * overseas builds, optionally followed by _ and one digit, e.g. _rom13 or _rom13_5;
	 * setDemesticPattern can replace it at run time.
	 */
	private static String romPatternStr = ReflectionUtils.isOverseas() ? "_vos\\d{1}(_\\d)?$" : "_rom\\d{2}(_\\d)?$";
	private static Pattern romPattern = Pattern.compile(romPatternStr);
	private static String romPatternDemesticStr = "_rom\\d{2}(_\\d)?$";
	private static Pattern romPatternDemestic = Pattern.compile(romPatternDemesticStr); // 海外版用到国内版配置, 搜索条件也用国内版的
	private static String styleRomPatternStr = ReflectionUtils.isOverseas() ? "\\.Vos\\d{1}(_\\d)?$" : "\\.Rom\\d{2}(_\\d)?$";
	private static Pattern styleRomPattern = Pattern.compile(styleRomPatternStr);
	private static String stylePatternDemesticStr = "\\.Rom\\d{2}(_\\d)?$";
	private static Pattern stylePatternDemestic = Pattern.compile(stylePatternDemesticStr); // 海外版用到国内版配置, 搜索条件也用国内版的

	/**
	 * When true, only the domestic patterns apply and the extra domestic-suffix checks made on
	 * overseas builds are skipped.
	 */
	private boolean mIsDemesticPattern = false;

	/**
	 * Writes the static version and suffixes, so constructing either singleton also changes them
	 * for the other.
	 */
	public RomVersionResMap(float romVersion) {
		sRomVersion = romVersion;
		if (ReflectionUtils.isOverseas() && sRomVersion > 7.0f) { //海外为7.0
			sRomVersion = 7.0f;
		}
		String verStr = String.valueOf(sRomVersion);
		targetSuffix = (ReflectionUtils.isOverseas() ? "_vos" : "_rom") + verStr.replace('.', '_');
		styleTargetSuffix = (ReflectionUtils.isOverseas() ? ".Vos" : ".Rom") + verStr.replace('.', '_');
		OriginLog.infoWithTag(TAG, "RomVersionResMap<>(), romVer:" + targetSuffix);
	}

	/**
	 * Returns true when the target suffix sorts after offset, false when it sorts before, and null
	 * on exact equality. With target _rom13_0, the offset _rom12 gives true, _rom13 also gives
	 * true because the shorter prefix sorts first, and _rom14 gives false.
	 */
	private Boolean findBigger(String offset, boolean isStyle) {
		int compare;
		String suffix = isStyle ? styleTargetSuffix : targetSuffix;
		compare = suffix.compareTo(offset);
		if (OriginLog.debugEnabled) {
			OriginLog.infoWithTag(TAG, "findBigger(), currentSuffix:" + offset + ", targetSuffix:" + suffix + "  compare:" + compare);
		}
		if (compare > 0) {
			return true;
		} else if (compare == 0) {
			return null;
		} else {
			return false;
		}
	}

	/**
	 * Get instance
	 *
	 * @param context context
	 * @return instance
	 */
	public static RomVersionResMap get(Context context) {
		// Double-checked locking on the class; the context is read only on the first call, which
		// also records the package name that loadIsolateResourceXml resolves names against.
		if (INSTANCE_MERGED == null) {
			synchronized (RomVersionResMap.class) {
				if (INSTANCE_MERGED == null) {
					sPackageName = context.getPackageName();
					INSTANCE_MERGED = new RomVersionResMap(VRomVersionUtils.getMergedRomVersion(context));
				}
			}
		}
		return INSTANCE_MERGED;
	}

	/**
	 * Same lazy creation as get, but built from the unmerged ROM version and without recording the
	 * package name.
	 */
	public static RomVersionResMap getRealVer() {
		if (INSTANCE == null) {
			synchronized (RomVersionResMap.class) {
				if (INSTANCE == null) {
					INSTANCE = new RomVersionResMap(VRomVersionUtils.getRomVersion());
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * 按照规则查找目标值：沿相邻资源id逐个查找同名不同版本后缀的资源
	 *
	 * @param resources    资源对象
	 * @param resId        原资源id
	 * @param baseName     资源去掉版本的后缀
	 * @param bigger       true：找更大值，false：找更小值
	 * @param isStyle      是否是style资源
	 * @return 找到的资源id，未找到时返回原资源id
	 */
	private int getTarget(Resources resources, int resId, String baseName, Boolean bigger, boolean isStyle) {
		// Starts as the original id, so a walk with no qualifying neighbour returns resId, which
		// getMapId records as needing no mapping.
		int resultId = resId;
		// Requires the base name followed directly by a version suffix at the end of the entry
		// name, so a neighbour with another base name ends the walk.
		String resPatternStr = isStyle ? baseName + styleRomPatternStr : baseName + romPatternStr;
		Pattern baseNamePattern = Pattern.compile(resPatternStr);

		String resPatternDemestic = isStyle ? baseName + stylePatternDemesticStr : baseName + romPatternDemesticStr;
		Pattern baseNameDemesticPattern = Pattern.compile(resPatternDemestic);

		Pattern basePattern = isStyle ? styleRomPattern : romPattern;
		Pattern baseNameDemesticRomPattern = isStyle ? stylePatternDemestic : romPatternDemestic;

		int temp = 0;
		int currentId;

		// Steps one id at a time away from resId, so versions of one resource are found only while
		// they hold consecutive ids.
		while (true) {
			if (bigger) {
				temp = temp + 1;
			} else {
				temp = temp - 1;
			}
			currentId = resId + temp;
			String currentName;
			try {
				currentName = resources.getResourceEntryName(currentId);
			} catch (Resources.NotFoundException ignored) {
				//找到最后一个了
				return resultId;
			}

			Matcher matcher = baseNamePattern.matcher(currentName);
			// On overseas builds without the domestic flag, a neighbour carrying a domestic _rom
			// suffix also counts as the same resource.
			if (matcher.find() || (ReflectionUtils.isOverseas() && !mIsDemesticPattern && baseNameDemesticPattern.matcher(currentName).find())) {// 海外版用到国内版配置, 也要检查国内版的后缀
				matcher = basePattern.matcher(currentName);
				if (!matcher.find()) {
					if (ReflectionUtils.isOverseas() && !mIsDemesticPattern) {
						matcher = baseNameDemesticRomPattern.matcher(currentName);// 海外版用到国内版配置, 也要检查国内版的后缀
						if (!matcher.find()) {
							break;
						}
					} else {
						break;
					}
				}
				Boolean findBigger = findBigger(matcher.group(), isStyle);
				if (OriginLog.debugEnabled) {
					OriginLog.infoWithTag(TAG, "getTarget(), bigger:" + findBigger + ", findBigger:" + bigger + "  current:" + currentName);
				}
				if (findBigger == null) {
					//当前后缀与目标版本一致，直接使用当前值
					return currentId;
				}
				// Searching up from _rom12 with target _rom13_0: _rom13 gives true and is kept,
				// then _rom14 gives false, so _rom13 is returned. Searching down from _rom14 with
				// target _rom12_0: _rom13 gives false and is kept, then _rom12 gives true and is
				// returned at once.
				if (findBigger.equals(bigger)) {
					resultId = currentId;
				} else if (bigger) {
					return resultId;
				} else {
					//寻找更小的但当前更大了，返回当前值
					return currentId;
				}
			} else {
				//寻找不一样的名字了，返回最后一个一样名字的
				break;
			}
		}

		// Reached when a neighbour matches the base name but no version suffix, or no longer
		// shares the base name; the last kept id is returned.
		return resultId;
	}

	/**
	 * 设置是否国内版
	 *
	 * @param demesticPattern 是否是国内版
	 */
	@Override
	public void setDemesticPattern(boolean demesticPattern) {
		// Recompiles the static patterns only when the flag changes; they are shared, so the other
		// singleton sees the new patterns too.
		if (mIsDemesticPattern != demesticPattern) {
			mIsDemesticPattern = demesticPattern;
			if (mIsDemesticPattern) {
				romPatternStr = "_rom\\d{2}(_\\d)?$";
				romPattern = Pattern.compile(romPatternStr);
				styleRomPatternStr = "\\.Rom\\d{2}(_\\d)?$";
				styleRomPattern = Pattern.compile(styleRomPatternStr);
			} else {
				romPatternStr = ReflectionUtils.isOverseas() ? "_vos\\d{1}(_\\d)?$" : "_rom\\d{2}(_\\d)?$";
				romPattern = Pattern.compile(romPatternStr);
				styleRomPatternStr = ReflectionUtils.isOverseas() ? "\\.Vos\\d{1}(_\\d)?$" : "\\.Rom\\d{2}(_\\d)?$";
				styleRomPattern = Pattern.compile(styleRomPatternStr);
			}
		}
	}

	/**
	 * 获取对应的资源id, 没有值的情况下返回原值，异常情况下会抛出异常
	 *
	 * @param resources 资源对象
	 * @param resId     原资源id
	 * @return 资源id，没有值的情况下返回原值
	 */
	@Override
	public int getMapId(Resources resources, int resId) {
		if (OriginLog.debugEnabled) {
			try {
				OriginLog.debugWithTag(TAG, resId + "resName=" + resources.getResourceName(resId) + ",resId=" + Integer.toHexString(resId) + ",mIsDemesticPattern=" + mIsDemesticPattern);
			} catch (Exception e) {
				OriginLog.debugWithTag(TAG, "resName error=" + Integer.toHexString(resId));
			}
		}
		// Domestic devices below ROM 10.0 return before any cache is read or written.
		if (sRomVersion < 10.0f && !ReflectionUtils.isOverseas()) {// 国内版ROM10.0以前不做映射
			if (OriginLog.debugEnabled) {
				OriginLog.debugWithTag(TAG, "sRomVersion=" + sRomVersion);
			}
			return resId;
		}
		if (!ParserUtil.isValidResId(resId)) {
			return resId;
		}
		if (noTargetResMap.contains(resId)) {
			return resId;
		}

		int findId;
		try {
			// A result of 0 means no mapping has been cached yet, and any exception here also
			// falls back to the original id.
			findId = getTargetResMap(resId);
		} catch (Exception resNotFound) {
			return resId;
		}
		if (findId != 0) {
			return findId;
		} else {
			// Not wrapped in a try, so an id missing from the table throws out of getMapId.
			String resName = resources.getResourceEntryName(resId);
			// Style entry names contain dots (e.g. Theme.Rom13), so a dot selects the .Rom/.Vos
			// patterns over the _rom/_vos ones.
			boolean isStyle = resName.contains(".");
			Pattern basePattern = isStyle ? styleRomPattern : romPattern;

			Matcher matcher = basePattern.matcher(resName);
			if (!matcher.find()) {
				if (ReflectionUtils.isOverseas() && !mIsDemesticPattern) {
					basePattern = isStyle ? stylePatternDemestic : romPatternDemestic;// 海外版用到国内版配置, 也要检查国内版的后缀
					matcher = basePattern.matcher(resName);
					if (!matcher.find()) {
						noTargetResMap.add(resId);
						OriginLog.debugWithTag(TAG, "getMapId(), resName:" + resName + ", isStyle:" + isStyle + ", no match.");
						return resId;
					}
				} else {
					noTargetResMap.add(resId);
					OriginLog.debugWithTag(TAG, "getMapId(), resName:" + resName + ", isStyle:" + isStyle + ", no match.");
					return resId;
				}
			}
			String suffix = matcher.group();
			// For icon_rom13 the suffix is _rom13 and the base name is icon.
			String baseName = resName.replace(suffix, "");
			Boolean bigger = findBigger(suffix, isStyle);
			if (OriginLog.debugEnabled) {
				OriginLog.debugWithTag(TAG, "getMapId(), resName:" + resName + ", findBigger:" + bigger);
			}
			// A suffix equal to the target is already the right version, so the id is recorded as
			// needing no mapping.
			if (bigger == null) {
				noTargetResMap.add(resId);
				return resId;
			}
			int targetId = getTarget(resources, resId, baseName, bigger, isStyle);
			if (targetId == resId) {
				noTargetResMap.add(resId);
			} else {
				// The mapping is cached only when both ids share a type name such as drawable;
				// otherwise the original id is excluded and returned.
				if (Objects.equals(resources.getResourceTypeName(resId), resources.getResourceTypeName(targetId))) {
					targetResMap.put(resId, targetId);
				} else {
					noTargetResMap.add(resId);
					targetId = resId;
				}
			}
			if (OriginLog.debugEnabled) {
				OriginLog.debugWithTag(TAG, "getMapId(), resName:" + resName + ", target:" + resources.getResourceEntryName(targetId) + ",  find?:" + (targetId != resId));
			}
			return targetId;
		}
	}

	/**
	 * Synchronized read of the mapping cache that returns 0 when k has no entry.
	 */
	public synchronized int getTargetResMap(int k) {
		int i = this.targetResMap.indexOfKey(k);
		return i >= 0 ? this.targetResMap.valueAt(i) : 0;
	}

	/**
	 * 读取白名单xml文件，标记resMap为false的资源不做映射
	 *
	 * @param resources 资源
	 * @param xmlId     需要解析加载的xml文件
	 */
	@Override
	public void loadIsolateResourceXml(Resources resources, int xmlId) {
		// Each XML is parsed once per instance; the finally block records it even when parsing
		// fails.
		if (noTargetXmlMap.contains(xmlId)) {
			OriginLog.debugWithTag(TAG, "has load IsolateResourceXml");
			return;
		}

		XmlResourceParser parser = resources.getXml(xmlId);
		try {
			while (true) {
				int eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT) {
					return;
				}
				String name = null;
				String type = null;
				boolean resMap = true;
				// Only item elements are read; resMap defaults to true, so only items that set it
				// to false are excluded.
				if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						if ("name".equals(parser.getAttributeName(i))) {
							name = parser.getAttributeValue(i);
						} else if ("type".equals(parser.getAttributeName(i))) {
							type = parser.getAttributeValue(i);
						}
						if ("resMap".equals(parser.getAttributeName(i))) {
							resMap = Boolean.parseBoolean(parser.getAttributeValue(i));
						}
						// Tested after every attribute, so the id is added once all three are
						// known whatever their order; repeats for later attributes leave the set
						// unchanged.
						if (!resMap && name != null && type != null) {
							noTargetResMap.add(resources.getIdentifier(name, type, sPackageName));
						}
					}
				}
			}
		} catch (Exception e) {
			if (OriginLog.debugEnabled) {
				OriginLog.errorWithException(TAG, "Error parsing ResourceXml:", e);
			}
		} finally {
			noTargetXmlMap.add(xmlId);
			parser.close();
		}
	}
}
