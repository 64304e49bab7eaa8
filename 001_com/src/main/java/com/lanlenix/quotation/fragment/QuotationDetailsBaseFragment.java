package com.lanlenix.quotation.fragment;

import androidx.fragment.app.Fragment;
import com.lanlenix.utils.SpUtils;


/**
 * 行情详情界面选项卡的基类
 */
public abstract class QuotationDetailsBaseFragment extends Fragment
{
	public ControlListener controlListener;
	// 需要在行情详情界面显示的信息
	public InfoListener infoListener;
	// 是否可用
	private boolean enabled = SpUtils.isVip(16);

	/**
	 * 强制重新加载
	 */
	public abstract void reload();

	/**
	 * Does nothing by default. Container subclasses forward it to their current child.
	 */
	public void onShow()
	{
	}

	/**
	 * 更新Ga
	 * 
	 * @param selText
	 */
	public void updateGa(String selText)
	{
	}

	/**
	 * 设置控制事件的监听器
	 * 
	 * @param listener
	 */
	public void setControlListener(ControlListener listener)
	{
		this.controlListener = listener;
	}

	/**
	 * 设置信息监听器
	 * @param listener
	 */
	public void setInfoListener(InfoListener listener)
	{
		infoListener = listener;
	}

	/**
	 * 设置品种ID
	 * 
	 * @param instrument
	 */
	public void setInstrumentId(String instrument)
	{
		// 重新加载
		this.reload();
	}
	
	/**
	 * 设置当前品种是否可用
	 * @param state 为1时可用
	 */
	public void setEnabledState(int state)
	{
		// Only a state of exactly 1 enables. 0, negative or any other value disables.
		this.enabled = (state == 1) ? true : false;
	}

	/**
	 * 取当前品种可用状态
	 * @return <code>false</code> 禁用  <code>true</code> 启用
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * 设置是否可用
	 * @param enabled <code>false</code> 不可用  <code>true</code> 可用
	 */
	public void setEnabled(boolean enabled)
	{
		// Only stores the flag. No ControlListener is told about the change here.
		this.enabled = enabled;
	}

	/**
	 * Lets a child report information to the details screen.
	 */
	public interface InfoListener
	{
		void onRefresh();

		void onInfo(String info);
	}

	/**
	 * Lets a child report selector, enabled and intercept changes.
	 */
	public interface ControlListener
	{
		void onSelectorChanged(int index, boolean force);

		void onEnabledChanged(boolean enabled);

		void onInterceptChanged(boolean intercept);
	}
}
