/*
 * Exposes fixed column names and a column-major value grid to a Swing table as a read-only model.
 */
package models;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class ResultTableModel extends AbstractTableModel {
	private String[] colNames = null;
	private Object[][] values = null;
	
	public ResultTableModel(String[] colNames, Object[][] values){
		this.colNames = colNames;
		this.values = values;
	}
	
	@Override
	public String getColumnName(int col){
		return colNames[col];
	}

	@Override
	public int getColumnCount() {
		return colNames.length;
	}

	@Override
	public int getRowCount() {
		// Row count comes from the first column, so values needs at least one column.
		return values[0].length;
	}

	// values are stored column-major
	@Override
	public Object getValueAt(int r, int c) {
		// For example, row 2 of column 0 reads values[0][2].
		return values[c][r];
	}

}
