/*
 * Base class for job execution strategies, with the type codes TYPE_ONCE and TYPE_CYCLE that
 * subclasses return from getType. getDescrption builds readable text by checking getType and
 * casting this to OnceExecute or CycleExecute, so a subclass that reports TYPE_ONCE must be an
 * OnceExecute and one that reports TYPE_CYCLE must be a CycleExecute, or the cast fails. Every
 * word comes from UniverLanguage by key, and dates and times go through DateUtil.format. A type
 * other than the two codes yields an empty string.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.util.common.DateUtil;
import com.fenvevo.util.entity.OscarEntity;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 执行策略抽象类，子类有：<li>一次性执行策略 = OnceExecute</li><li>循环性执行策略 = CycleExecute</li>
 */
public abstract class ExecuteStrategy extends OscarEntity
{
	public static final int TYPE_ONCE = 10;

	public static final int TYPE_CYCLE = 11;
	
	private String descrption;

	public abstract int getType() ;
	
	public String getDescrption()
	{
		StringBuffer newDescrip = new StringBuffer();
		int type = getType();
		
		if (type == ExecuteStrategy.TYPE_ONCE)
		{
			OnceExecute onceExecute = (OnceExecute)this;
			Date executeDate = onceExecute.getExecuteDate();
			newDescrip.append(UniverLanguage.getString("entity.ExecuteStrategy.description.onceExecute"));
			newDescrip.append(" ");
			newDescrip.append(DateUtil.format(executeDate));
		}
		else if (type == ExecuteStrategy.TYPE_CYCLE)
		{
			// A cyclic strategy must have its frequency and execute time set, because their
			// getters are used without null checks; only the end date is optional.
			CycleExecute cycleExecute = (CycleExecute)this;
			Date startDate = cycleExecute.getStartDate();
			newDescrip.append(UniverLanguage.getString("common.word.from"));
			newDescrip.append(" ");
			newDescrip.append(DateUtil.format(startDate,"yyyy-MM-dd"));
			newDescrip.append(" ");
			newDescrip.append(UniverLanguage.getString("common.word.begin"));
			
			Date endDate = cycleExecute.getEndDate();
			if (endDate != null)
			{
				newDescrip.append(UniverLanguage.getString("common.word.to"));
				newDescrip.append(" ");
				newDescrip.append(DateUtil.format(endDate,"yyyy-MM-dd"));
				newDescrip.append(" ");
				newDescrip.append(UniverLanguage.getString("common.word.end"));
			}
			// The platform line separator puts the date range and the schedule rule on separate
			// lines.
			newDescrip.append(System.getProperty("line.separator"));
			
			ExecuteFrequency frequency = cycleExecute.getFrequency();
			int fqType = frequency.getType();
			int fqInterval = frequency.getInterval();
			Object fqData = frequency.getData();
			
			newDescrip.append(UniverLanguage.getString("common.word.per"));
			// An interval of 1 is left out, so a daily rule reads as per day while interval 3
			// reads as per 3 day, with each word taken from its key.
			if (fqInterval > 1)
			{
				newDescrip.append(" ");
				newDescrip.append(fqInterval);
				newDescrip.append(" ");
			}

			if (fqType == ExecuteFrequency.DAY)
			{
				newDescrip.append(UniverLanguage.getString("common.word.day"));
			}
			else if (fqType == ExecuteFrequency.WEEK)
			{
				newDescrip.append(UniverLanguage.getString("entity.ExecuteStrategy.description.weekIn"));
				newDescrip.append(" ");
				// WEEK data must be a List of lowercase English day names; a name outside the
				// seven known ones adds no word but still gets a separator.
				List weeks = (List)fqData;
				Iterator its = weeks.iterator();
				while (its.hasNext())
				{
					String week = (String)its.next();
					if (week.equals("monday"))
						newDescrip.append(UniverLanguage.getString("common.week.monday"));
					else if (week.equals("tuesday"))
						newDescrip.append(UniverLanguage.getString("common.week.tuesday"));
					else if (week.equals("wednesday"))
						newDescrip.append(UniverLanguage.getString("common.week.wednesday"));
					else if (week.equals("thursday"))
						newDescrip.append(UniverLanguage.getString("common.week.thursday"));
					else if (week.equals("friday"))
						newDescrip.append(UniverLanguage.getString("common.week.friday"));
					else if (week.equals("saturday"))
						newDescrip.append(UniverLanguage.getString("common.week.saturday"));
					else if (week.equals("sunday"))
						newDescrip.append(UniverLanguage.getString("common.week.sunday"));
						
					// A full-width comma goes between days but not after the last one, so monday
					// and friday give their two words joined by one comma.
					if(its.hasNext())
						newDescrip.append("，");
				}
				newDescrip.append(" ");
			}
			else if (fqType == ExecuteFrequency.MONTH)
			{
				newDescrip.append(UniverLanguage.getString("entity.ExecuteStrategy.description.monthIn"));
				// MONTH data must be a String that holds the day of the month, and it is appended
				// as is.
				String day = (String)fqData;
				newDescrip.append(" ");
				newDescrip.append(day);
				newDescrip.append(" ");
				newDescrip.append(UniverLanguage.getString("common.date.day"));
			}
			
			ExecuteTime executeTime = cycleExecute.getExecuteTime();
			int interval = executeTime.getInterval();
			// An interval of zero or less means one run at the start time. A positive interval
			// means repeated runs between the start and end times; interval 30 with unit 11, for
			// example, describes a run every 30 minutes within that window.
			if (interval <= 0)
			{
				Date time = executeTime.getStartTime();
				newDescrip.append(UniverLanguage.getString("entity.ExecuteStrategy.description.of"));
				newDescrip.append(" ");
				newDescrip.append(DateUtil.format(time,"HH:mm:ss"));
				newDescrip.append(" ");
				newDescrip.append(UniverLanguage.getString("common.word.execute"));
			}
			else
			{
				Date startTime = executeTime.getStartTime();
				Date endTime = executeTime.getEndTime();
				
				newDescrip.append(" ");
				newDescrip.append(UniverLanguage.getString("common.word.by"));
				newDescrip.append(" ");
				newDescrip.append(DateUtil.format(startTime,"HH:mm:ss"));
				newDescrip.append(" ");
				newDescrip.append(UniverLanguage.getString("common.word.to"));
				newDescrip.append(" ");
				newDescrip.append(DateUtil.format(endTime,"HH:mm:ss"));
				newDescrip.append(" ");
				
				newDescrip.append(UniverLanguage.getString("entity.ExecuteStrategy.description.separate"));
				newDescrip.append(" ");
				newDescrip.append(interval);
				newDescrip.append(" ");
				
				// A unit code other than 10 or 11 adds no unit word, which leaves only the number
				// before the closing executeOnce text.
				int intervalUnit = executeTime.getIntervalUnit();
				// 10 = 小时, 11 = 分钟
				if (intervalUnit == 10)
				{
					newDescrip.append(UniverLanguage.getString("common.time.hour"));
				}
				else if (intervalUnit == 11)
				{
					newDescrip.append(UniverLanguage.getString("common.time.minute"));
				}
				
				newDescrip.append(UniverLanguage.getString("entity.ExecuteStrategy.description.executeOnce"));
			}
		}
		
		return newDescrip.toString();
	}
	
	public void setDescrption(String descrption)
	{
		this.descrption = descrption;
	}
	
}
